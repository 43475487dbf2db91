/*
 * Routes app lifecycle calls, events and payments to a set of analytics plugins that are loaded by
 * class name. On applicationOnCreate it reads a raw setting, expands it into XML entries through
 * AssetCacheLoader and parses each entry for an init class name and a deferred class name. It
 * loads the deferred classes at once and the init classes later, in init(). Loaded StatsProvider
 * instances stay in the plugin list and get every later callback, while StatsLifecycleManager and
 * EventReporter handle key events and event queries. The application must be set and
 * applicationOnCreate must run before init(), or init() finds no classes to load.
 */
package analytics.sdk.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tracker.Tracker2;

import app.device.info.AssetCacheLoader;
import app.device.info.PrefsStore;
import app.device.info.LogUtils;
import app.singleton.Singleton;
import app.settings.SettingsManager;
import app.config.loader.StartupConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 统计sdk统一入口。
 */
public class AnalyticsSdk extends Singleton {

    /**
     * Both lists are static and shared across instances; loadPluginConfig empties and refills
     * them, skipping duplicate names.
     */
    private static final List<String> initClassNames = new ArrayList<>();
    private static final List<String> deferredClassNames = new ArrayList<>();
    /**
     * Holds only providers whose init returned true, in load order, which is also the order in
     * which every forwarding method calls them.
     */
    private final List<StatsProvider> plugins = new ArrayList<StatsProvider>();
    /**
     * Lets init() run its body only once per instance, even though it logs on every call.
     */
    private boolean initialized = false;
    private Application application = null;
    // 激活标记
    private int activeFlag = 0;

    /**
     * Singleton keeps the instance keyed by class, so the cast always matches the class that was
     * passed in.
     */
    public static AnalyticsSdk getInstance() {
        return (AnalyticsSdk) Singleton.getInstance(AnalyticsSdk.class);
    }

    private void loadInitClasses() {
        for (String className : initClassNames) {
            loadPluginClass(className);
        }
    }

    /**
     * Returns true for any StatsProvider or SdkCallback class, even when the provider's init
     * returns false; it returns false for null, an unknown class, another type or any exception.
     * StatsProvider is checked first, so a class that implements both is handled only as a
     * provider.
     */
    private boolean loadPluginClass(String className) {
        if (className == null) {
            return false;
        }
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 88), className);
        try {
            Class<StatsProvider> statsProviderClass = StatsProvider.class;
            Class cls = Class.forName(className);
            if (statsProviderClass.isAssignableFrom(cls)) {
                // newInstance needs an accessible no-arg constructor; if there is none, the
                // exception is caught below and the method returns false.
                StatsProvider plugin = (StatsProvider) cls.newInstance();
                // A provider whose init fails is dropped and never retried, so it gets no later
                // callbacks.
                if (plugin.init(application)) {
                    plugins.add(plugin);
                }
                return true;
            } else if (SdkCallback.class.isAssignableFrom(cls)) {
                // The callback object is not kept; initSdk is the only call it ever receives.
                SdkCallback onceTimeInitializer = (SdkCallback) cls.newInstance();
                onceTimeInitializer.initSdk(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从配置的XML条目中读取插件的class名。
     */
    private void loadPluginConfig() {

        // Clearing happens before the null check, so a call made before the application is set
        // leaves both lists empty.
        initClassNames.clear();
        deferredClassNames.clear();

        if (application == null) {
            return;
        }
        try {
            String items = SettingsManager.shared().getRaw(StringDecoder.decode(new byte[]{}, 216));
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 242),
                    StringDecoder.decode(new byte[]{}, 153) + items);

            // Each returned string is parsed below as a separate XML document.
            List<String> entryItemList = AssetCacheLoader.loadEntries(application, items);

            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{},
                    197)
                    + entryItemList.size());
            for (int i = 0; i < entryItemList.size(); i++) {
                String item = entryItemList.get(i);

                // A new factory is built for each entry. Turning off DOCTYPE declarations stops
                // entity expansion during parsing, and a parser without that feature keeps its
                // defaults.
                DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
                try {
                    domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持该特性时沿用默认配置
                }
                DocumentBuilder dombui = domfac.newDocumentBuilder();

                // getBytes uses the platform default charset to turn the entry into bytes.
                Document doc = dombui.parse(new ByteArrayInputStream(item.getBytes()));

                Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {

                    //获取初始化class节点
                    Element init = (Element) rootElement.getElementsByTagName(StringDecoder2.decode
                            (new byte[]{}, 235)).item(0);
                    // Only the first matching element in each entry counts, and its whole text
                    // content is used as the class name.
                    if (init != null) {
                        if (!initClassNames.contains(init.getTextContent())) {
                            initClassNames.add(init.getTextContent());
                        }
                    }

                    //获取Application onCreate时初始化plugin的class节点数据
                    Element deferred = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{},
                            192)).item(0);
                    if (deferred != null) {
                        if (!deferredClassNames.contains(deferred.getTextContent())) {
                            deferredClassNames.add(deferred.getTextContent());
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            // One entry that fails to parse stops the loop, so the lists keep only the names
            // collected before it.
            throwable.printStackTrace();
        }
    }

    /**
     * Each plugin gets the result in load order; this method does not notify
     * StatsLifecycleManager.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (StatsProvider plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (StatsProvider plugin : plugins) {
            plugin.onCreate(activity);
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 40));
        // The lifecycle manager is notified only after every plugin has handled the create.
        StatsLifecycleManager.sharedInstance().onActivityCreate();
    }

    public void activityOnDestroy(Activity activity) {
        for (StatsProvider plugin : plugins) {
            plugin.onDestroy(activity);
        }
        // After the plugins, the destroyed activity is passed to
        // StatsLifecycleManager.resumeForActivity.
        StatsLifecycleManager.sharedInstance().resumeForActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        for (StatsProvider plugin : plugins) {
            plugin.onPause(activity);
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 28));
        // pauseAll runs after every plugin has paused, and resumeAll below follows the same order.
        StatsLifecycleManager.sharedInstance().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (StatsProvider plugin : plugins) {
            plugin.onResume(activity);
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 155),
                StringDecoder2.decode(new byte[]{}, 135));
        StatsLifecycleManager.sharedInstance().resumeAll();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Setting the application this early means getApplication returns it before onCreate;
        // onCreate sets it again.
        this.application = application;

        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 113),
                StringDecoder2.decode(new byte[]{}, 98));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;

        // Deferred classes load right after parsing, while init classes wait until init() runs.
        loadPluginConfig();
        for (String pluginClass : AnalyticsSdk.deferredClassNames) {
            this.loadPluginClass(pluginClass);
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{},
                218)
                + deferredClassNames.size() + StringDecoder.decode(new byte[]{}, 252) +
                initClassNames.size());
    }

    public void event(String category, String action) {
        for (StatsProvider plugin : plugins) {
            // getApplication can still be null if no application call has come in yet.
            plugin.event(getApplication(), category, action);
        }
    }

    /**
     * Null attributes become an empty map. Each plugin gets its own copy of attributesForUpload;
     * for example, a caller map {a=1} gives every plugin a fresh {a=1}, so one plugin's changes
     * reach neither the others nor the caller.
     */
    public void event(final String eventName, HashMap<String, String> attributes) {
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }

        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 218)
                + eventName + StringDecoder2
                .decode(new byte[]{}, 65) + attributes.toString());

        final HashMap<String, String> attributesForUpload = new HashMap<>();
        try {
            if (attributes.size() > 0) {
                attributesForUpload.putAll(attributes);
            }

            for (StatsProvider plugin : plugins) {
                plugin.event(getApplication(), eventName, new HashMap<String, String>(attributesForUpload));
            }
        } catch (Throwable throwable) {
            // An exception from one plugin skips the plugins after it, but the key-behaviour
            // report and EventReporter below still run.
            throwable.printStackTrace();
        }
        // 重点行为事件上报
        keyBehaviorEvent(eventName, attributesForUpload);

        //重点监控事件记录（event）
        EventReporter.getInstance().reportEvent(eventName, attributesForUpload);
    }

    /**
     * 获取激活类型
     */
    public int getActiveFlag() {
        // The startup config value comes first and is also pushed to StatsLifecycleManager; for
        // example, "2" returns 2. If it is empty, the stored pref is used, with activeFlag as its
        // default. A parse failure such as "abc" is logged and the field is returned.
        try {
            String flagStr = StartupConfig.getInstance().getXmlValue(StringDecoder2.decode(new byte[]{}, 21));
            if (!TextUtils.isEmpty(flagStr)) {
                int flag = Integer.parseInt(flagStr);
                StatsLifecycleManager.sharedInstance().setActiveFlag(flag);
                return flag;
            }
            return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 203), activeFlag);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{},
                    154) + throwable);
        }
        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Must follow applicationOnCreate, because the init class list is filled there; calling it
     * earlier marks the instance initialized with nothing loaded.
     */
    public void init() {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 155));
        if (initialized) {
            return;
        }
        initialized = true;

        // Tracker2 starts before any init plugin is created.
        Tracker2.init();
        loadInitClasses();
        StatsLifecycleManager.sharedInstance().init();
    }

    /**
     * 是否触发指定事件
     */
    public boolean isQueryEventTrigger(String eventId) {
        return EventReporter.getInstance().isEventTriggered(eventId);
    }

    public void keyBehaviorEvent(String eventName, HashMap<String, String> attributes) {
        // Null becomes an empty map so the log and StatsLifecycleManager.event always get a map.
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 140)
                + eventName + StringDecoder
                .decode(new byte[]{}, 151) + attributes);
        StatsLifecycleManager.sharedInstance().event(eventName, attributes);
    }

    /**
     * Forwards to every loaded plugin; the five-argument overload below does the same with its
     * extra kind and level values.
     */
    public void pay(double money, double gameCoin, int times) {
        for (StatsProvider plugin : plugins) {
            plugin.pay(money, gameCoin, times);
        }
    }

    public void pay(double money, String kindCode, int levelId, double gameCoin, int times) {
        for (StatsProvider plugin : plugins) {
            plugin.pay(money, kindCode, levelId, gameCoin, times);
        }
    }

    /**
     * 查询广告类型展示计数
     */
    public int queryAdTypeDisPlayCount(String adType) {
        return EventReporter.getInstance().getAdTypeDisplayCount(adType);
    }

    /**
     * 查询广告类型展示计数（忽略外部广告）
     */
    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return EventReporter.getInstance().getAdTypeDisplayIgnoreAdOutsideCount(adType);
    }

    /**
     * 查询监测事件的触发时间
     */
    public long queryEventTriggerNewTime(String eventId) {
        return EventReporter.getInstance().getEventTriggerNewTime(eventId);
    }

    /**
     * 注册监控事件
     */
    public void registerMonitorEvent(ArrayList<String> eventIdList) {
        EventReporter.getInstance().setEventNames(eventIdList);
    }

    /**
     * 设置激活标记
     */
    public void setActiveFlag(int flag) {
        // The stored value only matters to getActiveFlag when the startup config is empty and as
        // the pref default, or when reading fails.
        this.activeFlag = flag;
        StatsLifecycleManager.sharedInstance().setActiveFlag(this.activeFlag);
    }

    /**
     * 设置监控事件的监听器。
     */
    public void setAppointEventListener(EventReporter.EventListener listener) {
        EventReporter.getInstance().setListener(listener);
    }


}
