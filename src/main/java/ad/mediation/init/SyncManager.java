/*
 * Sends ad requests to seven format handlers by action type, and holds those handlers behind one
 * lazily created shared instance. Requests that arrive before AdSdkInitializer reports it is
 * initialized are held back: the latest routed request goes in pendingItem, and load requests go
 * in itemsById, keyed by slot id. syncItems starts SDK init, and its success callback forwards
 * pendingItem through routeItem, replays every queued load through addItem, and then empties the
 * queue. addItem loads, dispatchAction shows, applyItem releases through one handler, and
 * removeItem releases through all handlers; the first three pick a handler by matching the action
 * against ten known strings.
 */
package ad.mediation.init;

import android.app.Activity;
import android.text.TextUtils;

import ad.common.strings.StringDecoder;
import ad.common.strings.StringDecoder2;
import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.sdk.mediation.base.FeedAdCache;
import app.device.info.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SyncManager {
    /**
     * One handler per ad format. Each is created once in the constructor and then used by the
     * dispatch methods below.
     */
    public BannerAdManager bannerManager;
    public InterstitialAdManager interstitialManager;
    public TemplateAdManager templateManager;
    public FeedAdManager feedManager;
    public AdActionRouter actionRouter;
    public RewardVideoController rewardVideoController;
    public AnalyticsHandler analyticsHandler;

    /**
     * Single slot for a routed request made before init. A newer call overwrites it, and the init
     * success callback forwards whatever is held here at that moment.
     */
    public AdConfig pendingItem;
    /**
     * Load requests queued before init, keyed by the slot id as a string. A second request for the
     * same slot replaces the first. The map is emptied after the init callback replays it.
     */
    public Map<String, AdConfig> itemsById = new HashMap<>();
    /**
     * Set when syncItems starts SDK init. No code in this class clears it, so once it is set,
     * later syncItems calls do not start another init.
     */
    public boolean loadingSync;

    public static SyncManager instance;

    /**
     * Creates each handler and makes one call on it. The return values are discarded, so only what
     * those calls do to the handlers matters here.
     */
    public SyncManager() {
        (bannerManager = new BannerAdManager()).initBannerWidth();
        (interstitialManager = new InterstitialAdManager()).isAvailable();
        (templateManager = new TemplateAdManager()).hasPermissions();
        (feedManager = new FeedAdManager()).updateAdLimit();
        (actionRouter = new AdActionRouter()).isAvailable();
        (rewardVideoController = new RewardVideoController()).hasPermissions();
        (analyticsHandler = new AnalyticsHandler()).allow();
    }

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * This accessor and the two below let the anonymous init callback in syncItems reach
     * routeItem, pendingItem and itemsById on the enclosing instance.
     */
    public static void forwardItem(SyncManager manager, AdConfig item, String tab) {
        manager.routeItem(item, tab);
    }

    public static AdConfig getPendingItem(SyncManager manager) {
        return manager.pendingItem;
    }

    public static Map getItemMap(SyncManager manager) {
        return manager.itemsById;
    }

    /**
     * Puts the four arguments and two fixed entries into a parameter map and builds a new AdConfig
     * from it. Before init, the config is parked as pendingItem and init is started with key. Once
     * the SDK is initialized, the config is routed at once.
     */
    public void sendEvent(String action, String key, String placement, String tab) {
        Map<String, String> params = new HashMap();
        params.put(StringDecoder2.decode(new byte[]{}, 108), action);
        params.put(StringDecoder.decode(new byte[]{}, 144), key);
        params.put(StringDecoder.decode(new byte[]{}, 217), placement);
        params.put(StringDecoder.decode(new byte[]{}, 238), tab);
        params.put(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 107));
        params.put(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 113));

        AdConfig item = new AdConfig(params);
        if (!AdSdkInitializer.getInstance().isInitialized()) {
            pendingItem = item;
            syncItems(key, tab);
            return;
        }
        routeItem(item, tab);
    }

    /**
     * Starts SDK init with the first argument as key and no tab. An empty argument list throws
     * ArrayIndexOutOfBoundsException. The result is true whether or not init actually began.
     */
    public boolean startSync(String... params) {
        syncItems(params[0], null);
        return true;
    }

    /**
     * Shows an ad for the item by passing it, with the activity, to the handler its action
     * selects. Actions outside the ten known strings return without calling any handler.
     */
    public void dispatchAction(AdConfig item, ActivityBridge activity) {
        String action = item.getAction();
        // Map the action onto the index of its handler
        int actionIndex = 3;
        // A string switch done in two steps: the hash picks a candidate case and equals confirms
        // it. A different string that happens to share the hash therefore falls to -1.
        switch (action.hashCode()) {
            case -2143881299:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 225))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 0;
                break;
            case -1733298371:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 114))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 1;
                break;
            case -1643404568:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 52))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 2;
                break;
            case -1396342996:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 255))) {
                    actionIndex = -1;
                }
                break;
            case -985760068:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 123))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 4;
                break;
            case -895866265:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 116))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 5;
                break;
            case 108417:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 252))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 6;
                break;
            case 112202875:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 86))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 7;
                break;
            case 115328330:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 135))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 8;
                break;
            case 433879839:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 74))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 9;
                break;
            default:
                actionIndex = -1;
                break;
        }
        String logInfo;
        String logTag;
        // Indices 0, 1, 2 and 6 share the feed handler. Indices 4 and 9 only build a log line here
        // and reach analyticsHandler.show after the switch. Index -1 returns without calling any
        // handler.
        switch (actionIndex) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedManager.onAdReady(item, activity);
                return;
            case 3:
                bannerManager.loadBannerDelayed(item, activity);
                return;
            case 4:
                logInfo = new StringBuilder()
                        .append(StringDecoder2.decode(new byte[]{}, 225))
                        .append(action)
                        .append(StringDecoder.decode(new byte[]{}, 217))
                        .append(item.getSlotId())
                        .append(StringDecoder.decode(new byte[]{}, 35))
                        .append(item.getPlacement())
                        .toString();
                logTag = StringDecoder.decode(new byte[]{}, 244);
                break;
            case 5:
                actionRouter.loadSplashWithActivity(item, activity);
                return;
            // Index 7 logs the action, slot id and placement before asking the reward video
            // handler to show the ad.
            case 7: {
                String info = new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, 86))
                        .append(action)
                        .append(StringDecoder2.decode(new byte[]{}, 195))
                        .append(item.getSlotId())
                        .append(StringDecoder.decode(new byte[]{}, 99))
                        .append(item.getPlacement())
                        .toString();
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 227), info);
                rewardVideoController.showAd(item, activity);
                return;
            }
            case 8:
                templateManager.scheduleLoad(item);
                return;
            case 9:
                logInfo = new StringBuilder()
                        .append(StringDecoder2.decode(new byte[]{}, 252))
                        .append(action)
                        .append(StringDecoder.decode(new byte[]{}, 74))
                        .append(item.getSlotId())
                        .append(StringDecoder2.decode(new byte[]{}, 249))
                        .append(item.getPlacement())
                        .toString();
                logTag = StringDecoder2.decode(new byte[]{}, 246);
                break;
            default:
                return;
        }
        // Only cases 4 and 9 reach this point, and each of them has set both logTag and logInfo.
        LogUtils.logInfo(logTag, logInfo);
        analyticsHandler.show(item, activity);
    }

    /**
     * Unlike applyItem, which picks one handler by action, this passes the item to all seven
     * handlers without checking its action.
     */
    public void removeItem(AdConfig item) {
        bannerManager.destroyBanner(item);
        interstitialManager.release(item);
        templateManager.removeAd(item);
        feedManager.releaseAd(item);
        actionRouter.destroyAd(item);
        rewardVideoController.destroyAd(item);
        analyticsHandler.removeAd(item);
    }

    /**
     * Starts SDK init with key unless init already reports done or loadingSync has already been
     * set. When init is not started, the call does nothing.
     */
    public void syncItems(String key, String tab) {
        if (!AdSdkInitializer.getInstance().isInitialized() && !loadingSync) {
            loadingSync = true;
            // The callback captures tab, so pendingItem is forwarded with the tab from the call
            // that started init. Later calls with another tab do not start init, so their tab is
            // not used here.
            AdSdkInitializer.getInstance().init(key, new AdSdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // Logs how many load requests were queued before init completed.
                    String logInfo = new StringBuilder()
                            .append(StringDecoder2.decode(new byte[]{}, 63))
                            .append(SyncManager.getItemMap(SyncManager.this).size())
                            .toString();
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 178), logInfo);

                    // Forwards pendingItem through routeItem without clearing the field.
                    if (SyncManager.getPendingItem(SyncManager.this) != null) {
                        SyncManager manager = SyncManager.this;
                        SyncManager.forwardItem(manager, SyncManager.getPendingItem(manager), tab);
                    }

                    // Replay the items queued before the SDK was ready
                    if (SyncManager.getItemMap(SyncManager.this) != null
                            && SyncManager.getItemMap(SyncManager.this).size() > 0) {
                        // Each queued item goes back through addItem. If isInitialized reports
                        // true by now, addItem takes its load branch instead of queuing the item
                        // again.
                        for (AdConfig pending : (Collection<AdConfig>) SyncManager.getItemMap(SyncManager.this)
                                .values()) {
                            SyncManager.this.addItem(pending);
                        }
                        // Clearing after the loop keeps the same items from being replayed by a
                        // later callback.
                        SyncManager.getItemMap(SyncManager.this).clear();
                    }
                }
            });
        }
    }

    /**
     * Loads one ad by action, or queues it while the SDK is not initialized. For example, an item
     * with slot id 42 is stored under key "42", and a second item for slot 42 before init replaces
     * it.
     */
    public void addItem(AdConfig item) {
        String action = item.getAction();

        // Queue until the SDK is initialized
        if (!AdSdkInitializer.getInstance().isInitialized()) {
            itemsById.put("" + item.getSlotId(), item);
            return;
        }

        // Logs the action, the slot id and the current queue size before dispatching.
        String logInfo = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, 224))
                .append(action)
                .append(StringDecoder2.decode(new byte[]{}, 232))
                .append(item.getSlotId())
                .append(StringDecoder.decode(new byte[]{}, 118))
                .append(itemsById.size())
                .toString();
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 202), logInfo);

        // Here the index starts at -1 and every matching case sets its own value. A mismatch or an
        // unknown action therefore ends in the default return.
        int actionIndex = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 125))) {
                    break;
                }
                actionIndex = 0;
                break;
            case -1733298371:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 32))) {
                    break;
                }
                actionIndex = 1;
                break;
            case -1643404568:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                    break;
                }
                actionIndex = 2;
                break;
            case -1396342996:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 253))) {
                    break;
                }
                actionIndex = 3;
                break;
            case -985760068:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 184))) {
                    break;
                }
                actionIndex = 4;
                break;
            case -895866265:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 91))) {
                    break;
                }
                actionIndex = 5;
                break;
            case 108417:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 102))) {
                    break;
                }
                actionIndex = 6;
                break;
            case 112202875:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 66))) {
                    break;
                }
                actionIndex = 7;
                break;
            case 115328330:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 46))) {
                    break;
                }
                actionIndex = 8;
                break;
            case 433879839:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 120))) {
                    break;
                }
                actionIndex = 9;
                break;
            default:
                break;
        }
        String info;
        String infoTag;
        // Indices 0, 1, 2 and 6 are cached by the feed handler, and 3 loads a banner with a
        // listener from FeedAdCache. Indices 4 and 9 only log here, then load through
        // analyticsHandler after the switch.
        switch (actionIndex) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedManager.cacheBannerEntry(item);
                return;
            case 3:
                // The listener is created for this specific item, so the result of each banner
                // load is tied to the item that started it.
                bannerManager.loadBanner(item, FeedAdCache.instance().createAdListener(item));
                return;
            case 4:
                info = new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, 196))
                        .append(action)
                        .append(StringDecoder2.decode(new byte[]{}, 72))
                        .append(item.getSlotId())
                        .append(StringDecoder2.decode(new byte[]{}, 12))
                        .append(item.getPlacement())
                        .toString();
                infoTag = StringDecoder2.decode(new byte[]{}, 99);
                break;
            case 5:
                actionRouter.loadSplash(item);
                return;
            case 7: {
                String rewardInfo = new StringBuilder()
                        .append(StringDecoder2.decode(new byte[]{}, 170))
                        .append(action)
                        .append(StringDecoder.decode(new byte[]{}, 163))
                        .append(item.getSlotId())
                        .append(StringDecoder.decode(new byte[]{}, 235))
                        .append(item.getPlacement())
                        .toString();
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 135), rewardInfo);
                rewardVideoController.loadAd(item);
                return;
            }
            case 8:
                templateManager.loadTemplate(item);
                return;
            case 9:
                info = new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, 93))
                        .append(action)
                        .append(StringDecoder2.decode(new byte[]{}, 200))
                        .append(item.getSlotId())
                        .append(StringDecoder2.decode(new byte[]{}, 250))
                        .append(item.getPlacement())
                        .toString();
                infoTag = StringDecoder.decode(new byte[]{}, 230);
                break;
            default:
                return;
        }
        // Only cases 4 and 9 reach this point, with info and infoTag both set.
        LogUtils.logInfo(infoTag, info);
        analyticsHandler.load(item);
    }

    /**
     * Same flow as the tail of sendEvent, but it takes an item that is already built and starts
     * init with the item's own key.
     */
    public void enqueueItem(AdConfig item, String tab) {
        if (!AdSdkInitializer.getInstance().isInitialized()) {
            pendingItem = item;
            syncItems(item.getKey(), tab);
        } else {
            routeItem(item, tab);
        }
    }

    /**
     * Releases one item's ad through the handler its action selects. Unknown actions do nothing.
     * Compare removeItem, which calls every handler.
     */
    public void applyItem(AdConfig item) {
        String action = item.getAction();
        String logInfo = new StringBuilder()
                .append(StringDecoder2.decode(new byte[]{}, 46))
                .append(action)
                .toString();
        // Starts at 5 because the -895866265 case sets no index of its own. A match there keeps 5
        // and reaches actionRouter.destroyAd, while a mismatch sets -1.
        int actionIndex = 5;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 225), logInfo);
        switch (action.hashCode()) {
            case -2143881299:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 122))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 0;
                break;
            case -1733298371:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 83))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 1;
                break;
            case -1643404568:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 54))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 2;
                break;
            case -1396342996:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 18))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 3;
                break;
            case -985760068:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 163))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 4;
                break;
            case -895866265:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 203))) {
                    actionIndex = -1;
                }
                break;
            case 108417:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 6))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 6;
                break;
            case 112202875:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 3))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 7;
                break;
            case 115328330:
                if (!action.equals(StringDecoder.decode(new byte[]{}, 46))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 8;
                break;
            case 433879839:
                if (!action.equals(StringDecoder2.decode(new byte[]{}, 68))) {
                    actionIndex = -1;
                    break;
                }
                actionIndex = 9;
                break;
            default:
                actionIndex = -1;
                break;
        }
        // Indices 4 and 9 both go to analyticsHandler.destroy, just as dispatchAction and addItem
        // send both to analyticsHandler.
        switch (actionIndex) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedManager.onAdDetached(item);
                break;
            case 3:
                bannerManager.restoreAd(item);
                break;
            case 4:
            case 9:
                analyticsHandler.destroy(item);
                break;
            case 5:
                actionRouter.destroyAd(item);
                break;
            case 7:
                rewardVideoController.removeAd(item);
                break;
            case 8:
                templateManager.releaseAd(item);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the item to actionRouter.showSplash when tab equals one decoded value, and to the feed
     * handler's refresh otherwise. TextUtils.equals accepts a null tab without throwing, so the
     * tab-less path from startSync reaches this safely.
     */
    public final void routeItem(AdConfig item, String tab) {
        if (TextUtils.equals(tab, StringDecoder.decode(new byte[]{}, 113))) {
            actionRouter.showSplash(item);
        } else {
            feedManager.refreshAd(item);
        }
    }

    public void attachActivity(Activity activity) {}
}
