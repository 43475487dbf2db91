/*
 * Keeps one shared registry of ad adapters, parsed ad configs and per-activity FrameLayout
 * containers, and routes load, show, check, close and dismiss requests between them. Adapter class
 * names come from plugin XML entries read during applicationAttachBaseContext; each class is
 * instantiated by reflection and kept only if its init succeeds. Configs are parsed from strings
 * and stored by id; later requests carry a serialized attribute map whose id attribute selects the
 * stored config, and the work is handed to the adapter whose name matches, mostly on the main
 * thread. Containers are created lazily for the current top activity, keyed by its hash code, and
 * the banner container is shown, hidden or shrunk according to bannerState, displayMode and
 * savedWidth. Activity and application lifecycle calls are forwarded to every registered adapter.
 */
package ad.sdk.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.base.IInApp;
import com.zinoga.AdApi;

import ad.res.text.codec.decoder.StringDecoder;
import ad.res.text.codec.decoder.StringTable;
import ad.mediation.base.*;
import app.device.info.PrefsHelper;
import app.sdk.ads.SdkManager;
import app.settings.SettingsManager;
import app.config.RequestSigner;
import app.config.loader.StartupConfig;
import app.singleton.Singleton;
import app.core.IntegralModules;
import app.core.callback.AdDispatcherHook;
import app.core.callback.AdSetting;
import app.core.callback.AdViewHook;
import app.device.info.AssetCacheLoader;
import app.device.info.LogUtils;
import app.device.info.MainThread;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class FeedAdCache extends Singleton {

    /**
     * displayMode values: 1 hides the banner by shrinking its container to 1x1 without touching
     * visibility, 2 shrinks it and also changes visibility, and any other value (0 by default)
     * only changes visibility.
     */
    private static final int FRAMELAYOUT_DISPLAYMODE_HEIGHT = 1;
    private static final int FRAMELAYOUT_DISPLAYMODE_MATCHPARENT = 2;
    /**
     * Sentinel meaning no width is saved; -3 cannot collide with MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2), which are valid saved widths.
     */
    private static final int FRAMELAYOUT_WIDTH_DEFAULT = -3;

    /**
     * bannerState starts at BANNER_STATE_SHOW, so showBanner returns at once until hideBanner has
     * run.
     */
    private static final int BANNER_STATE_HIDDEN = 0;
    private static final int BANNER_STATE_SHOW = 1;

    /** class names of the ad adapters to load */
    public static final List<String> pluginClasses = new ArrayList<String>();

    /** layouts per activity (keyed by activity hash code) and placement */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache;
    /**
     * Set by both applicationAttachBaseContext and applicationOnCreate; loadPluginList needs it to
     * read asset entries.
     */
    public Application application;
    /**
     * Holds only adapters whose init returned true, in plugin order; findAdapter returns the first
     * whose name matches.
     */
    public List<BaseAdAdapter> adapters;
    /**
     * Keyed by AdConfig id; showAd and openEmbedded call trimConfigs once it holds more than 30
     * entries.
     */
    public ConcurrentHashMap<Integer, AdConfig> configs;
    /**
     * Stays -1 until getOrCreateLayout first builds the containers for an activity, then holds
     * either three fifths of the long screen side or MATCH_PARENT.
     */
    public int adWidth;
    public boolean enabled;
    public int bannerState;
    public int displayMode;
    /**
     * Width captured by hideBanner so that showBanner can restore it; reset to the sentinel once
     * used.
     */
    public int savedWidth;

    public static FeedAdCache instance() {
        return (FeedAdCache) getInstance(FeedAdCache.class);
    }

    public FeedAdCache() {
        new Handler(Looper.getMainLooper());
        layoutCache = new ConcurrentHashMap<>();
        application = null;
        adapters = new ArrayList<>();
        configs = new ConcurrentHashMap<>();
        adWidth = -1;
        enabled = true;
        bannerState = BANNER_STATE_SHOW;
        displayMode = 0;
        savedWidth = FRAMELAYOUT_WIDTH_DEFAULT;
    }

    /**
     * When parse fails nothing is stored or loaded. Otherwise the config is stored by id before
     * the load is posted, so id lookups find it while the adapter is still loading. Adapter lookup
     * and loadAD run on the main thread. If no adapter matches the config's adapter name, the
     * config is failed with a message naming it.
     */
    public void addConfig(String param) {
        final AdConfig config = new AdConfig();
        if (config.parse(param)) {
            synchronized (this) {
                configs.put(config.getId(), config);
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = config.getAdapterName();
                        BaseAdAdapter mediation = findAdapter(name);
                        if (mediation != null) {
                            // Only these four ad types get a load listener; their loaded AdContext
                            // is what toHolder and closeAd later look up by config id.
                            if (config.getAdType().equals(StringDecoder.decode(new byte[]{}, 194))
                                    || config.getAdType().equals(StringDecoder.decode(new byte[]{}, 89))
                                    || config.getAdType().contains(StringDecoder.decode(new byte[]{}, 98))
                                    || config.getAdType().equals(StringTable.decode(new byte[]{}, 92))) {
                                config.setLoadListener(new AdConfig.LoadListener() {
                                    @Override
                                    public void onLoaded(AdContext holder) {
                                        // Storing the holder under the config id is what lets
                                        // toHolder and showAd route this config through
                                        // NativeAdDispatcher.
                                        NativeAdDispatcher.getInstance().putNativeData(config.getId(), holder);
                                        String logBuffer = StringDecoder.decode(new byte[]{}, 130) + config.getId();
                                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 5), logBuffer);
                                    }

                                    @Override
                                    public void onFailed(String code, String message) {
                                        String logBuffer = StringTable.decode(new byte[]{}, 4) + config.getId();
                                        LogUtils.logInfo(StringTable.decode(new byte[]{}, 68), logBuffer);
                                    }
                                });
                            }
                            // The config is marked loading before the adapter request starts; the
                            // ad type is recorded with Codec only after loadAD returns.
                            config.markLoading();
                            mediation.loadAD(config);
                            Codec.getInstance().record(config.getAdType());
                        } else {
                            config.onFailed("", StringDecoder.decode(new byte[]{}, 5) + name);
                            String nameBuffer = StringDecoder.decode(new byte[]{}, 252) + name;
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 47), nameBuffer);
                        }
                    }
                });
            }
        }
    }

    /**
     * Delegates with updateParams true, so a map of more than five attributes also refreshes the
     * found config's params.
     */
    public final AdConfig findConfig(HashMap<String, String> attrs) {
        return lookupConfig(attrs, true);
    }

    /**
     * configName is a serialized attribute map; an empty or null name returns null without
     * parsing.
     */
    public AdConfig findConfigByName(String configName) {
        if (TextUtils.isEmpty(configName)) {
            return null;
        }
        HashMap<String, String> attrs = PrefsHelper.parseStringMap(configName);
        return findConfig(attrs);
    }

    /**
     * Returns 0 when the id is negative or has no stored config.
     */
    public int getConfigValue(int configId) {
        AdConfig config = getConfig(configId);
        int rst = 0;

        if (config != null) {
            rst = config.getValue();
        }

        return rst;
    }

    /**
     * Hooks are prepared even when no adapter matches. The return value only says whether an
     * adapter was found and the load was posted, not whether the load succeeded.
     */
    public boolean loadAd(final SettingsStore store) {
        AdSetting adSetting = IntegralModules.adSetting;
        if (adSetting != null) {
            adSetting.prepare();
        }
        AdDispatcherHook dispatcherHook = IntegralModules.dispatcherHook;
        if (dispatcherHook != null) {
            dispatcherHook.prepare();
        }

        final BaseAdAdapter adapter = findAdapter(store.getSessionKey());
        if (adapter != null) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.loadAdSource(store);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * The state is set before the work is posted, so repeated calls made before the runnable runs
     * are collapsed into one.
     */
    public void showBanner() {
        if (bannerState == BANNER_STATE_SHOW) return;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 72));
        bannerState = BANNER_STATE_SHOW;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // While either of these two containers holds child views the banner is hidden
                // again. Because bannerState was just set to SHOW, hideBanner passes its early
                // return and flips the state back to HIDDEN.
                FrameLayout blockingLayout = getOrCreateLayout(StringDecoder.decode(new byte[]{}, 128));
                FrameLayout otherBlockingLayout = getOrCreateLayout(StringTable.decode(new byte[]{}, 138));
                // while one of these containers holds content the banner stays hidden
                if (blockingLayout != null && blockingLayout.getChildCount() > 0 ||
                        otherBlockingLayout != null && otherBlockingLayout.getChildCount() > 0) {
                    hideBanner();
                    return;
                }
                FrameLayout layout = getOrCreateLayout(StringDecoder.decode(new byte[]{}, 178));
                if (layout != null) {
                    FrameLayout.LayoutParams layoutParams;
                    // Mode 1 restores size only, mode 2 restores size and visibility, any other
                    // mode restores visibility only.
                    switch (displayMode) {
                        case FRAMELAYOUT_DISPLAYMODE_HEIGHT :
                            layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                            String resetBuffer = StringTable.decode(new byte[]{}, 100)
                                    + adWidth + StringTable.decode(new byte[]{}, 51)
                                    + layoutParams.width + StringTable.decode(new byte[]{}, 55)
                                    + savedWidth;
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 254), resetBuffer);
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            // Prefers the width saved by hideBanner, otherwise adWidth. Example: a
                            // 648 px banner hidden in mode 1 leaves savedWidth 648 and a 1x1
                            // container; showing restores width 648 and height WRAP_CONTENT.
                            layoutParams.width  = savedWidth != FRAMELAYOUT_WIDTH_DEFAULT
                                    ? savedWidth : adWidth;

                            // Resetting to the sentinel lets the next hideBanner capture the width
                            // in force at that time.
                            savedWidth = FRAMELAYOUT_WIDTH_DEFAULT;
                            layout.setLayoutParams(layoutParams);
                            break;
                        case FRAMELAYOUT_DISPLAYMODE_MATCHPARENT :
                            layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.width  = savedWidth != FRAMELAYOUT_WIDTH_DEFAULT
                                    ? savedWidth : adWidth ;
                            savedWidth = FRAMELAYOUT_WIDTH_DEFAULT;
                            layout.setLayoutParams(layoutParams);
                            // fall through: the container is made visible as well
                        default :
                            layout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    public void activityOnCreate(Activity activity) {

    }

    /**
     * Resume is forwarded to every registered adapter in registration order; pause and destroy
     * below do the same.
     */
    public void activityOnResume(Activity activity) {
        LogUtils.logInfo(StringTable.decode(new byte[]{}, 175), StringTable.decode(new byte[]{}, 24));
        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onResume();
            }
        }
    }

    public void activityOnPause(Activity activity) {

        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    /**
     * Besides forwarding destroy, drops the container map cached under this activity's hash code,
     * so a new activity instance gets fresh containers. The views themselves are not removed here.
     */
    public void activityOnDestroy(Activity activity) {

        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onDestroy();
            }
        }
        String key = activity.hashCode() + "";
        if (layoutCache.containsKey(key)) {
            layoutCache.remove(key);
        }
    }

    /**
     * Only forwards to adapters already loaded by applicationAttachBaseContext; with none loaded
     * the loop does nothing.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;

        if (adapters.size() > 0) {
            for(int i=0; i < adapters.size(); i++) {
                adapters.get(i).applicationOnCreate(application);
            }
        }
    }

    /**
     * Order matters: the plugin list must be read before loadPlugins can instantiate adapters, and
     * adapters must exist before attachBaseContext is forwarded to them. The view hook and startup
     * config are handled last.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        loadPluginList();
        loadPlugins();

        if (adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).applicationAttachBaseContext(application, context);
            }
        }
        AdViewHook instance = IntegralModules.viewHook;
        if(instance != null) {
            instance.onAttach();
        }
        StartupConfig.getInstance().loadConfig(application);

    }

    public Application getApplication() {
        return application;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** reads the adapter class names from the plugin descriptors */
    public void loadPluginList() {
        // Clearing first makes a repeated call replace the list rather than append to it.
        pluginClasses.clear();
        List pluginArrayVal;
        String pluginStr;

        try {
            String pluginName = StringTable.decode(new byte[]{}, 253);
            pluginStr = SettingsManager.shared().getRaw(pluginName);

            pluginArrayVal = AssetCacheLoader.loadEntries(application, pluginStr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String tag = StringDecoder.decode(new byte[]{}, 220);
        try {
            LogUtils.logDebug(tag, StringDecoder.decode(new byte[]{}, 221) + pluginArrayVal.size());
            for(int i = 0; i < pluginArrayVal.size(); i++) {
                String val = (String) pluginArrayVal.get(i);
                DocumentBuilderFactory fc = DocumentBuilderFactory.newInstance();
                DocumentBuilder dc = fc.newDocumentBuilder();
                // getBytes uses the platform default charset.
                ByteArrayInputStream bais = new ByteArrayInputStream(val.getBytes());
                Document doc = dc.parse(bais);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    NodeList pluginClassName = root.getElementsByTagName(StringTable.decode(new byte[]{}, 19));
                    Element e = (Element) pluginClassName.item(0);
                    if(e != null && !pluginClasses.contains(e.getTextContent())) {
                        pluginClasses.add(e.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instantiates each listed class in list order via loadPlugin.
     */
    public final void loadPlugins() {
        for(String plugin : pluginClasses) {
            loadPlugin(plugin);
        }
    }

    /**
     * A null name is ignored. The class must extend BaseAdAdapter and have an accessible
     * no-argument constructor; it joins adapters only when init with the current activity returns
     * true. Any exception is printed and that plugin is skipped.
     */
    public final void loadPlugin(String plugin) {
        if(plugin == null) return;

        ClassLoader loader =  FeedAdCache.class.getClassLoader();
        try {
            assert loader != null;
            Class<?> cls = loader.loadClass(plugin);
            if(BaseAdAdapter.class.isAssignableFrom(cls)) {
                BaseAdAdapter adapter = (BaseAdAdapter) cls.newInstance();
                if(adapter.init(getActivity())) {
                    adapters.add(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case. A null name never matches, since equalsIgnoreCase(null) is false, so
     * the result is null.
     */
    public BaseAdAdapter findAdapter(String name) {
        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null && adapter.getName().equalsIgnoreCase(name)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * For configs with either of two ad styles, invokeInitializer runs 2000 ms later via
     * MainThread.postDelayed; a null config is ignored.
     */
    public final void scheduleRefresh(AdConfig config) {
        if (config != null && (config.getAdStyle().equals(StringTable.decode(new byte[]{}, 82))
                || config.getAdStyle().equals(StringDecoder.decode(new byte[]{}, 53)))) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeInitializer();
                }
            }, 2000L);
        }
    }

    /**
     * Loads a class by its decoded name, creates an instance with its no-argument constructor and
     * invokes one declared no-argument method on it. Every Throwable is caught, and the returned
     * array is {0, 0} on every path.
     */
    public int[] invokeInitializer() {
        int rst[] = {0, 0};
        try {
            Class<?> cls = Class.forName(StringTable.decode(new byte[]{}, 61));
            Method method = cls.getDeclaredMethod(StringTable.decode(new byte[]{}, 162));
            method.invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // errors are ignored silently
        }
        return rst;
    }

    /**
     * Only for two ad types and two ad styles; all other configs are logged and left unchanged.
     */
    public final void applyLayout(AdConfig config) {

        String type = config.getAdType();
        String style = config.getAdStyle();
        String logBuffer = StringTable.decode(new byte[]{}, 114) + type
                + StringTable.decode(new byte[]{}, 83) + style
                + StringTable.decode(new byte[]{}, 118) + config.getOffsetY();
        LogUtils.logInfo(StringTable.decode(new byte[]{}, 118), logBuffer);
        if (TextUtils.equals(type, StringTable.decode(new byte[]{}, 35))
                || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 212))
                || TextUtils.equals(style, StringTable.decode(new byte[]{}, 146))
                || TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 160))
                ) {
            try {
                FrameLayout.LayoutParams params;
                FrameLayout layout;
                int offsetYVal = config.getOffsetY();
                layout = getOrCreateLayout(StringDecoder.decode(new byte[]{}, 169));
                params = (FrameLayout.LayoutParams)layout.getLayoutParams();
                // values of 100 and above place the layout at the top, offset by the rest
                if (offsetYVal >= 100) {
                    offsetYVal -= 100;
                    config.putParam(StringTable.decode(new byte[]{}, 187), offsetYVal + "");
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                layout.setLayoutParams(params);
            } catch (Exception e) {
                LogUtils.logError(StringTable.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 188), e);
            }
        }
    }

    /**
     * Most placements replace the container's children. The two placements excluded below keep
     * earlier children, so views accumulate there.
     */
    public void attachView(View view, String placement) {
        FrameLayout layout = getOrCreateLayout(placement);
        if (layout == null) return;

        if(!StringTable.decode(new byte[]{}, 171).equals(placement)
                && !StringDecoder.decode(new byte[]{}, 87).equals(placement)) {
            layout.removeAllViews();
        }

        if(StringTable.decode(new byte[]{}, 84).equals(placement)
                || StringTable.decode(new byte[]{}, 4).equals(placement)) {
            // A view without layout params gets MATCH_PARENT by WRAP_CONTENT, centered; existing
            // params are kept as they are.
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (null == layoutParams) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                }
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                String message = e.getMessage();
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 148), message);
            }
        } else if(StringDecoder.decode(new byte[]{}, 115).equals(placement)
                || StringTable.decode(new byte[]{}, 217).equals(placement)) {
            // swallow clicks on the container
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // When the view already has a parent, that parent is added instead, so the view moves
        // together with its wrapper.
        layout.addView(view.getParent() != null ? (View)view.getParent() : view);
    }

    /**
     * Returns null when no activity is available. Containers are cached per activity hash code and
     * placement; on the first call for an activity five containers are created and registered,
     * each of the last four under two names.
     */
    public FrameLayout getOrCreateLayout(String placement) {
        Activity activity = getActivity();
        if(activity == null) return null;
        // these placements are only served inside activities implementing IInApp
        if ((placement.equals(StringTable.decode(new byte[]{}, 39))
                || placement.equals(StringTable.decode(new byte[]{}, 151)))
                && !(activity instanceof IInApp)) {
            return null;
        }

        // Keyed by hash code string, which activityOnDestroy uses to drop the entry.
        String key = activity.hashCode() + "";
        HashMap<String, FrameLayout> configLayout = layoutCache.get(key);
        if(configLayout != null) {
            if(configLayout.containsKey(placement)) {
                return configLayout.get(placement);
            }
        } else {
            configLayout = new HashMap<>();

            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setTag(StringTable.decode(new byte[]{}, 69));
            // addContentView stacks each container above those added before it, so creation order
            // decides which container draws on top.
            activity.addContentView(layout, params);
            configLayout.put(StringDecoder.decode(new byte[]{}, 88), layout);

            FrameLayout layout1 = new FrameLayout(activity);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layout1.setTag(StringDecoder.decode(new byte[]{}, 252));
            activity.addContentView(layout1, params1);
            // Both names map to one container, so attachView for either placement clears the
            // other's views.
            configLayout.put(StringTable.decode(new byte[]{}, 4), layout1);
            configLayout.put(StringTable.decode(new byte[]{}, 11), layout1);

            FrameLayout layout2 = new FrameLayout(activity);
            layout2.setTag(StringTable.decode(new byte[]{}, 164));

            WindowManager wmgr = (WindowManager)activity.getSystemService(StringDecoder.decode(new byte[]{}, 67));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wmgr.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // width becomes the short side, height the long side
            if(width >= height) {
                int mid = height;
                height = width;
                width = mid;
            }
            // The float cast avoids integer division, which would give 0 for any width smaller
            // than height.
            if((float) width / height > 0.8
                    || StartupConfig.getInstance().getIconType() == 0) {
                // Example: on 1600x1800 the ratio is about 0.89, so adWidth is 1800 * 3 / 5 =
                // 1080. On 1080x1920 the ratio is 0.5625, so adWidth is MATCH_PARENT unless the
                // icon type is 0.
                adWidth = height * 3 / 5;
            } else {
                adWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            String logBuffer = StringDecoder.decode(new byte[]{}, 61) + adWidth
                    + StringDecoder.decode(new byte[]{}, 40) + displayMetrics.heightPixels;
            LogUtils.logInfo(StringTable.decode(new byte[]{}, 34), logBuffer);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(adWidth,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(layout2, params2);
            configLayout.put(StringTable.decode(new byte[]{}, 207), layout2);
            configLayout.put(StringDecoder.decode(new byte[]{}, 146), layout2);

            FrameLayout layout3 = new FrameLayout(activity);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout3.setTag(StringTable.decode(new byte[]{}, 128));
            activity.addContentView(layout3, params3);
            configLayout.put(StringTable.decode(new byte[]{}, 40), layout3);
            configLayout.put(StringTable.decode(new byte[]{}, 110), layout3);

            FrameLayout layout4 = new FrameLayout(activity);
            FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout4.setTag(StringTable.decode(new byte[]{}, 196));
            activity.addContentView(layout4, params4);
            configLayout.put(StringTable.decode(new byte[]{}, 33), layout4);
            configLayout.put(StringDecoder.decode(new byte[]{}, 213), layout4);

            layoutCache.put(key, configLayout);
            // A requested name among the prebuilt ones is returned; otherwise control falls
            // through to create a dedicated container.
            if (configLayout.get(placement) != null) {
                return configLayout.get(placement);
            }
        }

        // any other placement gets its own full-screen container
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The dedicated container is tagged with its placement and cached, so later calls return
        // the same instance.
        layout.setTag(placement);
        activity.addContentView(layout, params);
        configLayout.put(placement, layout);
        layoutCache.put(key, configLayout);
        return layout;
    }

    /**
     * Falls back to InterstitialController's activity when SdkManager reports no top activity; the
     * log line is written only when a top activity exists.
     */
    public Activity getActivity() {
        Activity activity = SdkManager.getSharedManager().getTopActivity();
        if (activity != null) {
            String logBuffer = StringTable.decode(new byte[]{}, 18) + activity.getLocalClassName();
            LogUtils.logDebug(StringTable.decode(new byte[]{}, 156), logBuffer);
        }
        return activity == null ? InterstitialController.obtain().findActivity() : activity;
    }

    public void onEvent(String eventName, int viewGroupSize) {

    }

    public void onTrack(String path) {

    }

    /**
     * 0 when hidden, 1 when shown.
     */
    public int getState() {
        return bannerState;
    }

    /**
     * The listener closes over config: a click marks it shown for two ad types or one ad style,
     * then attaches the clicked view to the container named by source.
     */
    public ActivityBridge createAdListener(final AdConfig config) {
        ActivityBridge listener;

        listener = new ExtendedAdListener() {

            @Override
            public void handleClick(View view, String source) {
                if (null != config && (config.getAdType().equals(StringDecoder.decode(new byte[]{}, 223))
                        || config.getAdType().equals(StringDecoder.decode(new byte[]{}, 218))
                        || config.getAdStyle().equals(StringDecoder.decode(new byte[]{}, 42)))) {
                    config.onShown();
                }

                instance().attachView(view, source);
            }

            @Override
            public Activity getActivity() {
                // Qualified with FeedAdCache.this so the call reaches the outer getActivity rather
                // than this method.
                return FeedAdCache.this.getActivity();
            }
        };

        return listener;
    }

    /**
     * Returns false for a null holder or a holder without a config. The stored config with the
     * same id receives the holder's config after signing; the configs map is trimmed above 30
     * entries, and a refresh is scheduled before NativeAdDispatcher opens the ad. Any exception
     * yields false.
     */
    public boolean openEmbedded(AdContext holder, ActivityBridge listener) {
        if(holder == null || holder.getConfig() == null)
            return false;
        AdConfig tempConfig = null;
        try {
            tempConfig = holder.getConfig();
            final AdConfig currentConfig = getConfig(tempConfig.getId());

            HashMap<String, String> adParamsMap = tempConfig.getParams();
            if(!tempConfig.getAdStyle().equals(StringTable.decode(new byte[]{}, 192))) {
                // Params are signed unless the ad style equals the decoded exempt style; signing
                // runs before mergeFrom.
                RequestSigner.buildSignedQuery(adParamsMap);
            }

            currentConfig.mergeFrom(tempConfig);
            if(configs.size() > 30) {
                trimConfigs();
            }

            String logBuffer = StringTable.decode(new byte[]{}, 220) + tempConfig;
            LogUtils.logInfo(StringTable.decode(new byte[]{}, 126), logBuffer);
            scheduleRefresh(tempConfig);
            return NativeAdDispatcher.getInstance().openEmbeddedAd(holder, listener);
        } catch (Exception e) {
            // failures are ignored, the ad is reported as not shown
        }
        return false;
    }

    public boolean closeEmbedded(AdConfig config) {
        return NativeAdDispatcher.getInstance().closeEmbeddedAd(config);
    }

    /**
     * Same as fetchAdHolder with every id set to 0.
     */
    public AdContext getAdHolder(final String placement) {
        return fetchAdHolder(placement,0, 0,0,0);
    }

    /**
     * AdApi's answer is parsed as an attribute map; only when it contains the decoded key is a
     * config built and resolved to a stored holder. Otherwise the miss is logged and null
     * returned.
     */
    public AdContext fetchAdHolder(final String placement,
                                          int trxId, int sceneId,
                                          int sessionId, int actionId) {
        final String origin = AdApi.fetchAdInfo(placement,trxId, sceneId, sessionId, actionId, 0);
        HashMap<String, String> temp = PrefsHelper.parseStringMap(origin);
        if(temp.containsKey(StringTable.decode(new byte[]{}, 128))) {
            return toHolder(new AdConfig(temp));
        }
        String logBuffer = StringDecoder.decode(new byte[]{}, 222) + placement;
        LogUtils.logInfo(StringTable.decode(new byte[]{}, 163), logBuffer);
        return null;
    }

    /**
     * Returns the holder stored by id in addConfig's load listener, after merging the given config
     * into the holder's own config; null when nothing is stored for that id.
     */
    public AdContext toHolder(AdConfig config) {
        AdContext holder = null;
        if(config == null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 142), StringTable.decode(new byte[]{}, 243));
            return holder;
        }
        String logBuffer = StringDecoder.decode(new byte[]{}, 159) + config.getId()
                + StringTable.decode(new byte[]{}, 58) + config.getAdType();
        LogUtils.logWarn(StringTable.decode(new byte[]{}, 132), logBuffer);
        holder = (AdContext) NativeAdDispatcher.getInstance().getNativeDataById(config.getId());

        if(holder != null) {
            holder.getConfig().mergeFrom(config);
        }
        return holder;
    }

    /**
     * Uses lookupConfig with updateParams false so the stored params stay untouched. release does
     * not remove the entry from configs here.
     */
    public void updateAd(String configName, boolean isDelete, int state) {

        HashMap<String, String> attrs = PrefsHelper.parseStringMap(configName);

        AdConfig config = lookupConfig(attrs, false);
        if(config != null) {
            if(isDelete) {
                config.release();
            } else {
                config.setState(state);
            }
        }
    }

    /**
     * Returns null for a null map or a missing id attribute; a non-numeric id makes
     * Integer.parseInt throw NumberFormatException. Params update only with updateParams set and
     * more than five attributes, so six attributes refresh them and five do not.
     */
    public final AdConfig lookupConfig(HashMap<String, String> attrsParam, boolean updateParams) {
        if(attrsParam == null) return null;
        String key = attrsParam.get(StringDecoder.decode(new byte[]{}, 20));
        if(key == null) {
            return null;
        }

        final AdConfig config = configs.get(Integer.parseInt(key));

        if(updateParams && config != null && attrsParam.size() > 5)
            config.updateParams(attrsParam);
        return config;
    }

    /**
     * Negative ids return null without a map lookup.
     */
    public AdConfig getConfig(int configId) {
        if (configId < 0) {
            return null;
        } else {
            return configs.get(configId);
        }
    }

    /**
     * The lock covers only posting; closeAd itself runs later on the main thread.
     */
    public void closeAdByName(String configName) {
        final AdConfig config = findConfig(PrefsHelper.parseStringMap(configName));
        if(config != null) {
            synchronized (this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        closeAd(config);
                    }
                });
            }
        }
    }

    /**
     * Merges the given config into the stored one first. Ad types that are neither of two listed
     * types, and not the third listed type with a stored holder, go to the adapter's closeAD; the
     * rest are closed through NativeAdDispatcher by id. Nothing happens when no config is stored
     * for the id.
     */
    public void closeAd(AdConfig config) {
        String logBuffer = StringDecoder.decode(new byte[]{}, 26) + config;
        LogUtils.logInfo(StringTable.decode(new byte[]{}, 208), logBuffer);
        AdConfig currentConfig = getConfig(config.getId());
        if (currentConfig != null) {
            currentConfig.mergeFrom(config);
            String name = currentConfig.getAdapterName();
            BaseAdAdapter adapter = findAdapter(name);
            String detailBuffer = StringDecoder.decode(new byte[]{}, 199) + name
                    + StringTable.decode(new byte[]{}, 223) + config.getPlacement()
                    + StringTable.decode(new byte[]{}, 172) + config.getAdType()
                    + StringTable.decode(new byte[]{}, 123) + config.getAdStyle();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 155), detailBuffer);
            if (!currentConfig.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 60))
                    && !TextUtils.equals(currentConfig.getAdType(), StringTable.decode(new byte[]{}, 150))
                    && (!TextUtils.equals(currentConfig.getAdType(), StringTable.decode(new byte[]{}, 225))
                        || toHolder(config) == null)) {
                if (adapter != null) {
                    adapter.closeAD(currentConfig);
                } else {
                    String nameBuffer = StringDecoder.decode(new byte[]{}, 19) + name;
                    LogUtils.logInfo(StringTable.decode(new byte[]{}, 144), nameBuffer);
                }
            } else {
                NativeAdDispatcher.getInstance().closeNativeAdById(currentConfig.getId());
            }
        }
    }

    /**
     * Delegates to closeNativeByName, which passes the name to NativeAdDispatcher.
     */
    public void closeNativeAd(String configName) {
        closeNativeByName(configName);
    }

    public void closeNativeByName(String configName) {
        NativeAdDispatcher.getInstance().closeNativeAd(configName);
    }

    /**
     * Looks up the config on the calling thread, then on the main thread asks the adapter named by
     * the config to check it, or logs that no adapter matched.
     */
    public void checkAd(String configName) {
        final AdConfig config = findConfig(PrefsHelper.parseStringMap(configName));
        if(config != null) {
            synchronized (this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = config.getAdapterName();
                        BaseAdAdapter adapter = findAdapter(name);
                        if(adapter != null) {
                            adapter.checkAD(config);
                        } else {
                            String nameBuffer = StringTable.decode(new byte[]{}, 170) + name;
                            LogUtils.logInfo(StringTable.decode(new byte[]{}, 95), nameBuffer);
                        }

                    }
                });
            }
        }
    }

    /**
     * The full attribute map is applied with updateParams even when findConfig did not apply it
     * (five or fewer entries). The show runs on the main thread with a freshly created listener.
     */
    public void openAd(String configName) {
        HashMap<String, String> attrs = PrefsHelper.parseStringMap(configName);
        final AdConfig config = findConfig(attrs);
        if (config != null) {
            config.updateParams(attrs);
            synchronized (this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(config, createAdListener(config));
                    }
                });
            }
        }
    }

    /**
     * The state changes before the work is posted, so a second call is ignored until showBanner
     * sets the state back.
     */
    public void hideBanner() {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 153), StringTable.decode(new byte[]{}, 200));
        if(bannerState == BANNER_STATE_HIDDEN) return;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 17), StringTable.decode(new byte[]{}, 199));
        bannerState = BANNER_STATE_HIDDEN;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = getOrCreateLayout(StringTable.decode(new byte[]{}, 31));
                if(layout != null) {
                    ViewGroup.LayoutParams layoutParams;
                    switch (displayMode) {
                        case FRAMELAYOUT_DISPLAYMODE_HEIGHT :
                            layoutParams = layout.getLayoutParams();
                            // The width is saved only when none is saved yet. Example:
                            // showBanner's blocking path calls this while the container is still
                            // 1x1 with savedWidth 648; keeping 648 avoids saving the width 1.
                            savedWidth = savedWidth == FRAMELAYOUT_WIDTH_DEFAULT
                                    ? layoutParams.width : savedWidth;

                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            layout.setLayoutParams(layoutParams);
                            break;
                        case FRAMELAYOUT_DISPLAYMODE_MATCHPARENT :
                            layoutParams = layout.getLayoutParams();
                            savedWidth = savedWidth == FRAMELAYOUT_WIDTH_DEFAULT
                                    ? layoutParams.width : savedWidth;

                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            layout.setLayoutParams(layoutParams);
                            // fall through: the container is removed from layout as well
                        default :
                            layout.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * bannerState is left unchanged. Mode 1 shrinks the container to 1x1 without saving its width;
     * other modes use INVISIBLE, which, unlike GONE, keeps its space in the layout.
     */
    public void suspendBanner() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = getOrCreateLayout(StringTable.decode(new byte[]{}, 0));
                Log.i(StringTable.decode(new byte[]{}, 84), StringTable.decode(new byte[]{}, 143) + displayMode);
                if (null != layout) {
                    switch (displayMode) {
                        case FRAMELAYOUT_DISPLAYMODE_HEIGHT :
                            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            layout.setLayoutParams(layoutParams);
                            break;
                        default :
                            layout.setVisibility(View.INVISIBLE);
                            break;
                    }
                }

            }
        });
    }

    /**
     * The config is marked dismissed and InterstitialController notified on the calling thread.
     * Native data removal for two ad types, timeout clearing and trimming follow on the main
     * thread only when an adapter matches; any Throwable there is logged.
     */
    public void dismissAd(String configName) {

        final AdConfig config = findConfig(PrefsHelper.parseStringMap(configName));
        if (config == null) {
            return;
        }
        config.onDismissed();
        InterstitialController.obtain().notifyAdState(config);

        final BaseAdAdapter adapter = findAdapter(config.getAdapterName());
        if (null != adapter) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adType = config.getAdType();
                        if (adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 51))
                                || adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 102))) {
                            NativeAdDispatcher.getInstance().removeNativeData(config.getId());
                        }
                        adapter.clearTimeOutAd(config);
                        trimConfigs();
                    } catch (Throwable t) {
                        LogUtils.logDebug(StringTable.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 101));
                    }
                }
            });

        }
    }

    /**
     * Mode 1 expands the container to MATCH_PARENT both ways; other modes make it visible and
     * request layout. If it then holds children while the banner is shown, the banner is hidden.
     */
    public void revealBanner() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = getOrCreateLayout(StringTable.decode(new byte[]{}, 241));
                ViewGroup.LayoutParams layoutParams;
                if(layout == null) return;
                switch (displayMode) {
                    case FRAMELAYOUT_DISPLAYMODE_HEIGHT :
                        layoutParams = (layout).getLayoutParams();
                        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.width  = FrameLayout.LayoutParams.MATCH_PARENT;
                        layout.setLayoutParams(layoutParams);
                        break;
                    default :
                        layout.setVisibility(View.VISIBLE);
                        layout.requestLayout();
                        break;
                }

                // content in this container hides the banner
                if(layout.getChildCount() > 0 && getState() == BANNER_STATE_SHOW) {
                    hideBanner();
                }
            }
        });
    }

    /**
     * A null config is ignored. The entry is removed from configs, native data is dropped for two
     * ad types, then the config is released.
     */
    public void releaseConfig(AdConfig config) {
        if(config != null) {
            int configId = config.getId();
            if(configs.containsKey(configId))
                configs.remove(configId);
            final String adType = config.getAdType();
            if(adType.equalsIgnoreCase(StringTable.decode(new byte[]{}, 5))
                    || adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 244))) {
                NativeAdDispatcher.getInstance().removeNativeData(configId);
            }

            config.release();
        }

    }

    /** releases and removes configs that are paused or finished */
    public void trimConfigs() {
        // Holds the same lock addConfig uses when storing; ConcurrentHashMap lets entries be
        // removed while its key set is iterated, without ConcurrentModificationException.
        synchronized (this) {
            AdConfig config;
            for(Integer key : configs.keySet()) {
                config = configs.get(key);
                if(config != null && (AdConfig.isPause == config.getState() || AdConfig.isFinished == config.getState())) {
                    config.release();
                    configs.remove(key);
                }
            }
        }
    }

    /**
     * A placement blocked by the enabled AdSetting fails and finishes the candidate unless it is
     * exempt. The stored config with the candidate's id is then signed, merged, refreshed and laid
     * out. Two ad types, and a third one with a stored holder, are dispatched natively; all others
     * are opened by the adapter on the main thread, and the method returns true once that is
     * posted.
     */
    public boolean showAd(AdConfig candidateConfig, ActivityBridge listener) {
        AdSetting callback = IntegralModules.adSetting;
        if(callback != null && callback.isEnabled()
                && IntegralModules.adSetting.shouldBlock(candidateConfig.getPlacement())
                && !candidateConfig.isExempt()) {
            candidateConfig.onFailed(StringDecoder.decode(new byte[]{}, 183), "");
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 54));

            candidateConfig.finishShow();

            return false;
        }
        // The stored instance, not the candidate, is what gets merged and shown; an unknown id
        // returns false before any change.
        final AdConfig config = getConfig(candidateConfig.getId());
        if(config == null) {
            LogUtils.logDebug(StringTable.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 140));
            return false;
        }
        HashMap<String, String> adParamsMap = config.getParams();
        if(!candidateConfig.getAdStyle().equals(StringDecoder.decode(new byte[]{}, 65))) {
            RequestSigner.buildSignedQuery(adParamsMap);
        }
        config.mergeFrom(candidateConfig);
        final String adName = config.getAdapterName();
        if(configs.size() > 30) {
            trimConfigs();
        }
        String configColor = StringDecoder.decode(new byte[]{}, 178) + config;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 125), configColor);
        scheduleRefresh(config);
        final BaseAdAdapter adapter = findAdapter(adName);
        final String adType = config.getAdType();

        // applyLayout runs before the adapter check, so the container gravity changes even when
        // the show then fails.
        applyLayout(config);
        if(adapter == null) {
            config.onFailed("", StringDecoder.decode(new byte[]{}, 124) + adName);
            String name = StringDecoder.decode(new byte[]{}, 82) + adName;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 161), name);
            // A failed show also drops any native holder stored for this id, so toHolder no longer
            // finds it.
            NativeAdDispatcher.getInstance().removeNativeData(config.getId());
            return false;
        }

        if(adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 116))
                || adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 84))) {
            return NativeAdDispatcher.getInstance().dispatchNativeAd(config, listener);
        }
        if(toHolder(candidateConfig) != null) {
            if(TextUtils.equals(StringDecoder.decode(new byte[]{}, 64), config.getAdType())) {
                return NativeAdDispatcher.getInstance().dispatchNativeAd(config, listener);
            }
        }
        // State is reset and the show started before posting, so the config already reads as
        // showing when true is returned.
        config.resetState();
        config.startShow();
        final AdConfig currentConfig = config;
        final ActivityBridge currentListener = listener;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if(currentListener != null) {
                    adapter.openAD(currentConfig, currentListener);
                } else {
                    // A null listener is replaced by createAdListener, so clicks still reach
                    // attachView.
                    adapter.openAD(currentConfig, createAdListener(currentConfig));
                }
            }
        });
        return true;
    }
}
