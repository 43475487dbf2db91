/*
 * Fans analytics calls out to a list of adapter plugins found at runtime, and forwards some of
 * them to a separate analytics SDK. When applicationAttachBaseContext runs, loadPlugins reads
 * entries through AssetCacheLoader, parses each as an XML document and collects class names.
 * loadPlugin then instantiates each name that implements AnalyticsAdapter into the plugins list.
 * Nearly every other method loops over that list, so calls made before attach reach no plugin.
 * reportKeyBehavior probes the SDK lazily and caches the result in sdkStatus for later calls.
 */
package com.uk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import app.analytics.adapter.AnalyticsAdapter;
import app.analytics.core.common.base.BannerStub;
import app.device.info.AssetCacheLoader;
import app.settings.SettingsManager;
import app.device.info.PrefsStore;
import app.device.info.UsageTimer;
import analytics.sdk.entry.AnalyticsSdk;
import app.support.text.codec.decoder.StringDecoder;
import app.support.text.codec.decoder.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PluginDispatcher extends BannerStub {

    /**
     * 子插件列表
     */
    private final List<AnalyticsAdapter> plugins = new ArrayList<AnalyticsAdapter>();
    /**
     * SDK加载状态，-1表示未检测 0表示加载失败 1表示加载成功
     */
    private int sdkStatus = -1;
    /**
     * 是否已经初始化
     */
    private boolean initialized = false;

    /**
     * 加载子插件
     *
     * @param context 上下文
     */
    private void loadPlugins(Context context) {
        // Holds distinct class names in first-seen order, so an entry repeated across documents
        // yields one instance per loadPlugins call; plugins itself is not cleared here, so each
        // call appends.
        List<String> adapters = new ArrayList<String>();
        try {
            // A null or empty entry list returns before anything is loaded.
            List<String> pluginInfos = AssetCacheLoader.loadEntries(context, SettingsManager.shared().getRaw(StringDecoder2.decode(new byte[]{}, 124)));
            if (pluginInfos == null || pluginInfos.size() == 0) {
                return;
            }
            for (String pluginInfo : pluginInfos) {
                // Each entry must be a complete XML document; a new DocumentBuilder is made per
                // entry, and getBytes uses the platform default charset.
                Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(pluginInfo.getBytes())).getDocumentElement();
                if (plugin == null) {
                    continue;
                }
                // Only the first matching element's text is used; an entry without that element is
                // skipped.
                Element ele = (Element) plugin.getElementsByTagName(StringDecoder.decode(new byte[]{}, 65)).item(0);
                if ((ele != null) && (!adapters.contains(ele.getTextContent()))) {
                    adapters.add(ele.getTextContent());
                }
            }
        } catch (IOException e) {
            // The catches sit outside the loop, so a parse failure on, say, the second of three
            // entries stops the scan, yet the name taken from the first entry is still loaded
            // below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // Runs after the try whether or not it threw, loading whatever names were gathered.
        for (String adapter : adapters) {
            loadPlugin(adapter, context);
        }
    }

    /**
     * 加载子插件
     *
     * @param entry   插件信息
     * @param context 上下文
     */
    private void loadPlugin(String entry, Context context) {
        if (entry == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<?> classCur = AnalyticsAdapter.class;
            // Uses this class's own loader. A missing class, a failing constructor or any other
            // exception is swallowed, so a bad entry is silently dropped.
            Class<?> clazz = classLoader.loadClass(entry);
            // A class that does not implement AnalyticsAdapter is skipped without error.
            if (classCur.isAssignableFrom(clazz)) {
                AnalyticsAdapter plugin = (AnalyticsAdapter) clazz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取实例
     *
     * @return 当前对象实例
     */
    public static PluginDispatcher getInstance() {
        // Delegates to the class-keyed getInstance inherited from BannerStub and casts the result.
        return (PluginDispatcher) getInstance(PluginDispatcher.class);
    }

    /**
     * 上报行为事件
     *
     * @param event      事件名称
     * @param parameters 事件参数
     */
    public void reportKeyBehavior(String event, HashMap<String, String> parameters) {
        // On the first call the status is set to 0 before probing, so a failed probe stays 0 and
        // is never retried. Catching Throwable also covers errors such as NoClassDefFoundError if
        // the SDK class cannot be loaded.
        if (sdkStatus == -1) {
            sdkStatus = 0;
            try {
                AnalyticsSdk.getInstance();
                sdkStatus = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reports go to the SDK only after a successful probe; otherwise the event is dropped
        // here.
        if (sdkStatus == 1) {
            AnalyticsSdk.getInstance().keyBehaviorEvent(event, parameters);
        }
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Plugins receive lifecycle callbacks in the order they were loaded.
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        // Plugin loading happens here, so this must run before the other forwarding methods for
        // them to reach any plugin.
        loadPlugins(application);
        for (AnalyticsAdapter plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    @Override
    public void bonus(double cash, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.bonus(cash, source);
        }
    }

    @Override
    public void bonus(String item, int number, double price, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.bonus(item, number, price, source);
        }
    }

    @Override
    public void buy(String item, int number, double price) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.buy(item, number, price);
        }
    }

    @Override
    public void event(Context context, String event) {
        // TextUtils.isEmpty treats null as empty, so a null event takes this plain path: forwarded
        // as is and reported with null parameters.
        if (TextUtils.isEmpty(event) || !event.startsWith(StringDecoder.decode(new byte[]{}, 68))) {
            for (AnalyticsAdapter plugin : plugins) {
                plugin.event(context, event);
            }
            reportKeyBehavior(event, null);
        } else {
            HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
            // Builds timing parameters from seconds since the last mark, capped at 40. For 55
            // seconds the cap key gets "40" and a flag key is added; for 12 seconds another key
            // gets "12". In both cases a further key holds the raw value, "55" or "12".
            int time = UsageTimer.shared().secondsSinceLast();
            int m = 40;
            if (time > m) {
                String s = "" + m;
                stringStringHashMap.put(StringDecoder2.decode(new byte[]{}, 123), s);
                stringStringHashMap.put(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 171));
            } else {
                String s = "" + time;
                stringStringHashMap.put(StringDecoder2.decode(new byte[]{}, 107), s);
            }
            String s = "" + time;
            stringStringHashMap.put(StringDecoder2.decode(new byte[]{}, 225), s);
            // Hands the built map to the HashMap overload, which does the plugin forwarding and
            // the SDK report.
            event(context, event, stringStringHashMap);
        }
    }

    @Override
    public void event(Context context, String event, String parameters) {
        // Null parameters fall back to the single-argument overload, which may add the timing
        // parameters above.
        if (parameters == null) {
            event(context, event);
        } else {
            for (AnalyticsAdapter plugin : plugins) {
                plugin.event(context, event, parameters);
            }
            // Plugins get the raw string, while the SDK receives a one-entry map with the event
            // name as key and the parameter string as value.
            HashMap<String, String> stringStringHashMap = new HashMap<String, String>(1);
            stringStringHashMap.put(event, parameters);
            reportKeyBehavior(event, stringStringHashMap);
        }
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> parameters) {
        try {
            // Copying a null map throws NullPointerException, which the Throwable catch absorbs,
            // so nothing is forwarded or reported in that case.
            HashMap<String, String> parametes1 = new HashMap<String, String>(parameters);
            for (AnalyticsAdapter plugin : plugins) {
                // Each plugin gets its own copy, so one plugin changing its map cannot affect the
                // next plugin or the SDK report.
                plugin.event(context, event, new HashMap<String, String>(parametes1));
            }
            reportKeyBehavior(event, new HashMap<String, String>(parametes1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> parameters, int duration) {
        // The same map instance goes to every plugin, and nothing is reported to the SDK.
        for (AnalyticsAdapter plugin : plugins) {
            plugin.eventValue(context, event, parameters, duration);
        }
    }

    @Override
    public void failLevel(String level, String cause) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.failLevel(level, cause);
        }
        // The SDK event name is a fixed prefix followed by the level, e.g. level "3" gives prefix
        // + "3".
        reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 200) + level, null);
    }

    @Override
    public void finishLevel(String level, String remark) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.finishLevel(level, remark);
        }
        reportKeyBehavior(StringDecoder.decode(new byte[]{}, 117) + level, null);
    }

    @Override
    public void init(Context context) {
        // The flag is set before any plugin or event call, so a nested init call made during this
        // one returns at once.
        if (initialized) {
            return;
        }
        initialized = true;
        for (AnalyticsAdapter plugin : plugins) {
            plugin.init(context);
        }
        // A stored value of 0, which is also the default when nothing is stored, writes 1 and
        // sends a one-time event; the event after this block is sent on every init that passes the
        // guard.
        if (PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 109), 0) == 0) {
            PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 181), 1);
            event(context, StringDecoder2.decode(new byte[]{}, 191));
        }
        event(context, StringDecoder.decode(new byte[]{}, 185));
    }

    @Override
    public void limitedEvent(Context context, String event, HashMap<String, String> parameters) {
        // A non-null map belongs to the caller and is changed in place by the puts below.
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }
        // Four device readings are added as strings, overwriting any entries the caller already
        // had under those keys.
        String wifi = DeviceInfo.getWifiSsid();
        parameters.put(StringDecoder.decode(new byte[]{}, 73), wifi);
        String volume = "" + DeviceInfo.getMusicVolume();
        parameters.put(StringDecoder.decode(new byte[]{}, 165), volume);
        String charging = "" + DeviceInfo.getChargePlugType();
        parameters.put(StringDecoder2.decode(new byte[]{}, 126), charging);
        String battery = "" + DeviceInfo.getBatteryLevel();
        parameters.put(StringDecoder2.decode(new byte[]{}, 56), battery);
        // The same enriched map goes to every plugin through their plain event method; this path
        // does not report to the SDK.
        for (AnalyticsAdapter plugin : plugins) {
            plugin.event(context, event, parameters);
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    @Override
    public void pay(double moneyAmount, double coinAmount, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.pay(moneyAmount, coinAmount, source);
        }
    }

    @Override
    public void pay(double moneyAmount, String item, int number, double priceInVirtualCurrency, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.pay(moneyAmount, item, number, priceInVirtualCurrency, source);
        }
    }

    @Override
    public void profileSignIn(String userId) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.profileSignIn(userId);
        }
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.profileSignIn(provider, userId);
        }
    }

    @Override
    public void profileSignOff() {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    @Override
    public void setAccountId(String accountId) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventName) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setFirstLaunchEvent(context, eventName);
        }
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The SDK event name is a fixed prefix followed by the numeric level, e.g. 7 becomes
        // prefix + "7".
        reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 45) + level, null);
    }

    @Override
    public void startLevel(String level) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.startLevel(level);
        }
        // Same naming scheme as the level reports above: prefix plus the level string.
        reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 217) + level, null);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> properties) {
        // The properties map is passed through uncopied, so a plugin that changes it affects the
        // plugins after it.
        for (AnalyticsAdapter plugin : plugins) {
            plugin.trackCommonParameter(properties);
        }
    }

    @Override
    public void trackCustomParameter(String customParameters) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.trackCustomParameter(customParameters);
        }
    }

    @Override
    public void use(String item, int number, double price) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.use(item, number, price);
        }
    }
}
