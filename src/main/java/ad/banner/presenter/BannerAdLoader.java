/*
 * Loads one banner ad for an ad unit, prepares its image, shows it through one of two renderers,
 * and then refreshes it on a timer while the host activity is visible. loadAd sends a request
 * through AdLoader. The first returned ad gets its DSP weights forwarded and its image cached or
 * downloaded, and only then is the load listener told of success on the main thread. The caller
 * then calls renderBanner, which picks the renderer from the loaded ad's template and hooks into
 * activity lifecycle events. After the first show, RefreshTask re-requests ads on the work
 * handler, and each new ad is swapped in through showAd and onRenderSuccess, with the fields below
 * acting as state shared by callbacks on the scheduler pool, the work handler and the main thread.
 */
package ad.banner.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.AdErrorInfo;
import ad.json.JsonPayload;
import ad.listener.AdLoader;
import ad.request.AdRequestListener;
import app.ad.analytics.AdMonitorReporter;
import app.cache.download.DownloadCacheManager;
import app.cache.download.ResourceCacheManager;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.InterstitialTemplates;
import app.helper.ThreadPools;
import app.device.info.MainThread;
import app.helper.ViewUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdLoader {

    /**
     * A single reporter is handed to both renderers in the constructor, so their events go through
     * the same instance.
     */
    public AdMonitorReporter<BaseAdInfo> reporter;
    /**
     * adInfo is the ad currently on screen and decides which renderer is used. cachedAdInfo holds
     * the latest refreshed ad until it renders successfully and is promoted to adInfo.
     */
    public BaseAdInfo adInfo, cachedAdInfo;
    public ViewGroup container;
    public Activity activity;
    /**
     * True until the first onAdShow, which takes the refresh budget and interval from adInfo.
     * Later shows only update the interval from cachedAdInfo.
     */
    public boolean firstShow = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * InterstitialTemplates.isKnownTemplate(adInfo) picks expressRenderer when true and
     * templateRenderer otherwise, and renderBanner, showAd and isViewable all make the same
     * choice.
     */
    public BannerAdPresenter expressRenderer;
    public SdkCallback templateRenderer;
    public DownloadCacheManager imageLoader;
    public String adUnitId;
    /**
     * Holds GlobalContext's work handler. All posting and cancelling of refreshTask goes through
     * it.
     */
    public Handler mainHandler;
    public RefreshTask refreshTask;
    /**
     * Number of refresh requests still allowed. It is set from the ad's circulation max time on
     * first show and decremented once per refresh request.
     */
    public int retryCount;
    /**
     * Delay in milliseconds between refresh runs, as passed to postDelayed. Zero or less stops
     * refreshing.
     */
    public long refreshDelay;
    /**
     * Set on the first registerLifecycleCallbacks call so that later renderBanner calls do not
     * register the callbacks again.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Cleared when the host activity pauses and set again on resume. RefreshTask only reposts
     * itself while this is true.
     */
    public boolean visible = true;
    public ImageCacheCallback imageCallback;
    public BannerAd.BannerLoadListener loadListener;
    public BannerInteractionRelay interactionListener;

    public BannerAdLoader() {
        Context globalContext = GlobalContext.getContext();
        this.reporter = new AdMonitorReporter<>(globalContext, StringDecoder2.decode(new byte[]{}, 143));
        this.expressRenderer = new BannerAdPresenter(globalContext, this.reporter);
        this.templateRenderer = new SdkCallback(globalContext, this.reporter);
        this.imageLoader = ResourceCacheManager.getInstance();
        this.mainHandler = GlobalContext.getWorkHandler();
        this.refreshTask = new RefreshTask();
    }

    /**
     * Posts the failure to the main thread so the load listener is called there. It is used from
     * the scheduler pool and from image callbacks.
     */
    public final void reportLoadError(final AdErrorInfo adErrorInfo) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(adErrorInfo);
            }
        });
    }

    /**
     * Must follow a successful load, since both the renderer choice and the rendered ad come from
     * adInfo. It stores the activity and container, wraps the caller's listener in a relay that
     * drives refreshing, then registers lifecycle callbacks, which read the stored activity's
     * class name. A null container is only logged, and rendering still proceeds.
     */
    public void renderBanner(
            Activity activity,
            ViewGroup viewGroup,
            float scale,
            BannerAd.BannerInteractionListener listener) {

        if (viewGroup == null) {
            Logger.logError(
                    StringDecoder2.decode(new byte[]{}, 9),
                    StringDecoder2.decode(new byte[]{}, 127));
        }

        Logger.logDebug(
                StringDecoder2.decode(new byte[]{}, 97),
                StringDecoder2.decode(new byte[]{}, 210));

        this.activity  = activity;
        this.container =  viewGroup;
        this.interactionListener = new BannerInteractionRelay(listener);

        if (!InterstitialTemplates.isKnownTemplate(adInfo)) {
            templateRenderer.show(activity, adInfo, this.container, scale, interactionListener);
        } else {
            expressRenderer.loadBanner(activity, adInfo, this.container, scale, interactionListener);
        }
        registerLifecycleCallbacks();
    }


    /**
     * Logs the code and message, then calls the listener on the current thread. If no listener was
     * set, only the log remains.
     */
    public final void notifyLoadFailed(AdErrorInfo adErrorInfo) {
        String str = StringDecoder.decode(new byte[]{}, 167) + adErrorInfo.getErrorCode() + StringDecoder.decode(new byte[]{}, 35) + adErrorInfo.getErrorMsg();
        Logger.logError(StringDecoder2.decode(new byte[]{}, 130), str);
        BannerAd.BannerLoadListener bannerLoadListener = loadListener;
        if (bannerLoadListener != null) {
            bannerLoadListener.onAdLoadFailed(
                    adErrorInfo.getErrorCode(),
                    adErrorInfo.getErrorMsg());
        }
    }

    /**
     * Without an Application nothing can be unregistered, so this logs and returns.
     */
    public void unregisterLifecycleCallbacks() {
        Application application = GlobalContext.getApplication();
        if (application == null) {
            Logger.logError(
                    StringDecoder.decode(new byte[]{}, 17),
                    StringDecoder2.decode(new byte[]{}, 149));
            return;
        }
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = this.lifecycleCallbacks;
        if (activityLifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * Runs on the scheduler pool. Only the first ad is used: for a list of three ads, element 0
     * alone gets its DSP weights forwarded and its image loaded. A null or empty list, or a null
     * first entry, ends in ERROR_2001 via reportLoadError.
     */
    public final void processAdList(final List<BaseAdInfo> adList) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                BaseAdInfo adInfo;
                Logger.logDebug(
                        StringDecoder2.decode(new byte[]{}, 131),
                        StringDecoder2.decode(new byte[]{}, 154));
                List<BaseAdInfo> list = adList;
                if (list != null && list.size() > 0 && (adInfo = adList.get(0)) != null) {
                    // DSP weights are forwarded before the image load, so they reach the listener
                    // even if the image later fails.
                    invokeDspCallback(adInfo);
                    loadAdImage(adInfo);
                } else {
                    reportLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * adInfo is set on the calling thread before the success callback is posted, so it is already
     * in place when the listener reacts, for example by calling renderBanner.
     */
    public final void notifyAdLoaded(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Refresh path. It stores the new ad in cachedAdInfo and hands it to the renderer chosen by
     * the current adInfo, not by the new ad, so the renderer stays the same across refreshes.
     * adInfo is only replaced once onRenderSuccess fires.
     */
    public final void showAd(BaseAdInfo adInfo) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 253));
        this.cachedAdInfo = adInfo;
        if (!InterstitialTemplates.isKnownTemplate(this.adInfo)) {
            this.templateRenderer.renderBanner(adInfo);
        } else {
            this.expressRenderer.showAd(adInfo);
        }
    }


    /**
     * Image step of the initial load. A non-empty local path from the cache completes the load at
     * once. Otherwise an ImageCacheCallback is registered before the download starts, and it later
     * routes to notifyAdLoaded or reportLoadError.
     */
    public final void loadAdImage(BaseAdInfo adInfo) {
        final String assetImageUrl = adInfo.getAssetImageUrl();
        String localPath = this.imageLoader.getOrDownload(assetImageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 99), new Object[0]);
            adInfo.setImgLocalPath(localPath);
            notifyAdLoaded(adInfo);
            return;
        }
        Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 8), new Object[0]);
        ImageCacheCallback callback = new ImageCacheCallback(adInfo);
        this.imageLoader.addCallback(callback);
        this.imageLoader.startDownload(assetImageUrl, adInfo.isUseMsaDiskLruCache());
    }

    /**
     * Periodic refresh, run on mainHandler. Removing its own pending posts first collapses
     * duplicates, such as one from its repost and one from onAdShow, into a single chain.
     */
    public class RefreshTask implements Runnable {

        public RefreshTask() {
        }

        @Override
        public void run() {
            try {
                mainHandler.removeCallbacks(this);
                // Example: retryCount 3 and refreshDelay 30000 give at most three requests, each
                // at least 30 s apart. Once the count reaches 0, the next run neither requests nor
                // reposts, which ends the chain.
                if (retryCount > 0) {
                    if (refreshDelay > 0L) {
                        // While the banner is not viewable, the run only logs and spends no retry,
                        // but it still reposts. Hidden time therefore does not use up the budget.
                        if (isViewable()) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 4));
                            requestAds();
                            retryCount--;
                        } else {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 121));
                        }
                        // After the host pauses, visible is false and the chain stops here.
                        // onActivityResumed restarts it through scheduleRefresh.
                        if (visible) {
                            mainHandler.postDelayed(refreshTask, refreshDelay);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks the container of the renderer chosen by adInfo. The float literal is widened to
     * double for ViewUtils.isViewVisible.
     */
    public final boolean isViewable() {
        return ViewUtils.isViewVisible(!InterstitialTemplates.isKnownTemplate(adInfo)
                ? templateRenderer.getContainer() : expressRenderer.getContainer(), (double) 0.20000000298023224f);
    }

    /**
     * Posts the next refresh after refreshDelay ms, but only when an ad is loaded and both the
     * retry budget and the delay are positive.
     */
    public final void scheduleRefresh() {
        BaseAdInfo adInfo = this.adInfo;
        if (adInfo != null && this.retryCount > 0 && this.refreshDelay > 0) {
            this.mainHandler.postDelayed(this.refreshTask, this.refreshDelay);
        }
    }

    /**
     * The flag is set before the Application check, so a missing Application is logged on the
     * first call and later calls return at once.
     */
    public final void registerLifecycleCallbacks() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application application = GlobalContext.getApplication();
        if (application == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 25));
            return;
        }
        // Events are matched by the canonical class name of the activity given to renderBanner, so
        // any instance of that class triggers them. The callbacks object is created once and
        // reused on later registrations.
        final String activityName = this.activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying the host releases both renderers, unregisters these callbacks and
                    // cancels refreshing.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String str = activityName + StringDecoder.decode(new byte[]{}, 213);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 220), str);
                        // Stops the refresh chain while the host is in the background.
                        visible = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String str = activityName + StringDecoder2.decode(new byte[]{}, 186);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 69), str);
                        visible = true;
                        // Restarts refreshing. scheduleRefresh checks adInfo, retryCount and
                        // refreshDelay itself.
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Refresh request. Unlike loadAd, it sets no token, and its listener never reaches the load
     * listener. An empty result or an error is only logged, and the retry already spent in
     * RefreshTask stays spent.
     */
    public final void requestAds() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 89));
        JsonPayload payload = new JsonPayload();
        payload.status = 1;
        payload.name = adUnitId;
        payload.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(final  List<BaseAdInfo> list) {
                // Image preparation is moved onto the scheduler pool.
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() != 0) {
                            prepareAdImage(list.get(0));
                            return;
                        }
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 178));
                    }
                });
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo) {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 161), new Object[0]);
            }
        };
        AdLoader.getInstance().onResult(payload);
    }

    // Hands the DSP weights to the load listener through reflection.
    public final void invokeDspCallback(BaseAdInfo adInfo) {
        Exception e;
        // Without weights there is nothing to forward. Otherwise the listener's class string is
        // tested against a decoded string, and only a matching listener gets the named method with
        // a single JSONArray parameter invoked with the weights. Any reflection failure is caught
        // and logged.
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 82));
            return;
        }
        try {
            if (this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 213))) {
                Method declaredMethod = Class.forName(StringDecoder.decode(new byte[]{}, 90)).getMethod(StringDecoder2.decode(new byte[]{}, 172), new Class[]{JSONArray.class});
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this.loadListener, new Object[]{adInfo.getDspWeight()});
                return;
            }
            return;
        } catch (Exception e2) {
            e = e2;
        }
        Logger.logDebugWithError(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 159), e);
    }

    /**
     * Releases both renderers, unregisters the lifecycle callbacks and cancels any pending
     * refresh. It is reached from the host activity's onActivityDestroyed or called directly.
     */
    public void destroy() {
        this.expressRenderer.release();
        this.templateRenderer.reset();
        unregisterLifecycleCallbacks();
        this.mainHandler.removeCallbacks(this.refreshTask);
    }

    /**
     * Entry point. The listener and ad unit are stored before the request, so every later callback
     * and refresh request can use them. Errors from AdLoader go straight to notifyLoadFailed on
     * the thread AdLoader calls back on, while success goes through processAdList.
     */
    public void loadAd(String str, BannerAd.BannerLoadListener bannerLoadListener) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 84));
        this.loadListener = bannerLoadListener;
        this.adUnitId = str;
        JsonPayload payload;
        payload = new JsonPayload();
        payload.status = 1;
        payload.name = adUnitId;
        // Only the initial request carries a token, the string "0".
        payload.token = String.valueOf(0);
        payload.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                processAdList(list);
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo) {
                notifyLoadFailed(adErrorInfo);
            }
        };
        AdLoader.getInstance().onResult(payload);
    }


    /**
     * Refresh counterpart of loadAdImage. A cached image shows the ad immediately through showAd,
     * and a download uses an anonymous callback that shows it on success. A failed download is
     * only logged, leaving the current banner in place.
     */
    public final void prepareAdImage(final BaseAdInfo adInfo) {
        final String assetImageUrl = adInfo.getAssetImageUrl();
        String localPath = this.imageLoader.getOrDownload(assetImageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 87), new Object[0]);
            adInfo.setImgLocalPath(localPath);
            showAd(adInfo);
            return;
        }
        Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 183), new Object[0]);
        this.imageLoader.addCallback(new DownloadCacheManager.ImageLoadCallback() {
            @Override
            public void onSuccess(String str) {
                // Callbacks on the cache manager receive events for every URL, so each one checks
                // its own URL before acting and removes itself only then.
                if (TextUtils.equals(assetImageUrl, str)) {
                    adInfo.setImgLocalPath(imageLoader.getOrDownload(str, adInfo.isUseMsaDiskLruCache()));
                    showAd(adInfo);
                    imageLoader.removeCallback(this);
                }
            }

            @Override
            public void onFailure(String str) {
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 154), new Object[0]);
                if (TextUtils.equals(assetImageUrl, str)) {
                    imageLoader.removeCallback(this);
                }
            }
        });
        this.imageLoader.startDownload(assetImageUrl, adInfo.isUseMsaDiskLruCache());
    }

    /**
     * Callback for the initial load's image. It acts only on events for its ad's image URL and
     * unregisters itself after handling one, so success or the ERROR_3000 failure is reported
     * once.
     */
    public class ImageCacheCallback implements DownloadCacheManager.ImageLoadCallback {

        public BaseAdInfo adInfo;

        public ImageCacheCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailure(String str) {
            String str2 = StringDecoder2.decode(new byte[]{}, 76) + str;
            Logger.logError(StringDecoder.decode(new byte[]{}, 66), str2);
            BaseAdInfo info = this.adInfo;
            if (info != null && TextUtils.equals(str, info.getAssetImageUrl())) {
                reportLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageLoader.removeCallback(this);
                imageCallback = null;
            }
        }

        @Override
        public void onSuccess(String str) {
            Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 28), new Object[0]);
            BaseAdInfo info = this.adInfo;
            if (info != null && TextUtils.equals(str, info.getAssetImageUrl())) {
                // The local path is read from the cache again now that the download has finished.
                this.adInfo.setImgLocalPath(imageLoader.getOrDownload(str, this.adInfo.isUseMsaDiskLruCache()));
                notifyAdLoaded(this.adInfo);
                imageLoader.removeCallback(this);
                imageCallback = null;
            }
        }
    }

    /**
     * Wraps the caller's interaction listener and forwards each event when a delegate is present.
     * It also hooks the refresh bookkeeping into onAdShow and onRenderSuccess.
     */
    public class BannerInteractionRelay implements BannerAd.BannerInteractionListener {

        public BannerAd.BannerInteractionListener delegate;

        public BannerInteractionRelay(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdDismiss() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 106));
            BannerAd.BannerInteractionListener delegate = this.delegate;
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 201));
            BannerAd.BannerInteractionListener onInteractionListener = this.delegate;
            if (onInteractionListener != null) {
                onInteractionListener.onAdShow();
            }
            // On the first show, the budget and interval come from the loaded ad: a circulation
            // max time of 3 and a refresh interval of 30000 set retryCount to 3 and refreshDelay
            // to 30000. Later shows only take the interval from the refreshed ad and keep the
            // decremented count.
            if (firstShow) {
                firstShow = false;
                BaseAdInfo info = adInfo;
                if (info != null) {
                    retryCount = info.getCirculationMaxTime();
                    refreshDelay = adInfo.getRefreshInterval();
                }
            } else if (cachedAdInfo != null) {
                refreshDelay = cachedAdInfo.getRefreshInterval();
            }
            scheduleRefresh();
        }

        @Override
        public void onAdClick() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 191));
            BannerAd.BannerInteractionListener onInteractionListener = this.delegate;
            if (onInteractionListener != null) {
                onInteractionListener.onAdClick();
            }
        }

        @Override
        public void onRenderFail(int i, String str) {
            String str2 = StringDecoder.decode(new byte[]{}, 207) + i + StringDecoder2.decode(new byte[]{}, 248) + str;
            Logger.logError(StringDecoder.decode(new byte[]{}, 86), str2);
            BannerAd.BannerInteractionListener onInteractionListener = this.delegate;
            if (onInteractionListener != null) {
                onInteractionListener.onRenderFail(i, str);
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 156));
            // Promotes the refreshed ad once it has rendered, so isViewable, scheduleRefresh and
            // the next showAd work with the ad on screen.
            if (cachedAdInfo != null) {
                adInfo = cachedAdInfo;
            }
            BannerAd.BannerInteractionListener onInteractionListener = this.delegate;
            if (onInteractionListener != null) {
                onInteractionListener.onRenderSuccess();
            }
        }

    }
}
