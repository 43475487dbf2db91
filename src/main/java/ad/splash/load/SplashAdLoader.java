/*
 * Loads one splash ad for a position and shows it in a container. load clears the container on the
 * main thread, stores the listener and submits a request whose callback passes the returned ads to
 * handleAds or reports the error. handleAds takes the first ad, and loadImage either uses an image
 * path the cache already has or registers an ImageLoadListener and starts a download that finishes
 * the flow later. On success notifyAdLoaded tells the listener and then hands the ad to the
 * controller to show; each failure path ends in notifyLoadFailed. The static helpers let the inner
 * listener reach the loader's members.
 */
package ad.splash.load;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import textcodec.runtime.support.strings.decode.StringDecoder;
import textcodec.runtime.support.strings.decode.StringDecoder2;

import ad.request.AdRequestListener;
import ad.json.JsonPayload;
import ad.listener.AdLoader;
import app.cache.download.DownloadCacheManager;
import app.cache.download.ResourceCacheManager;
import app.helper.Logger;
import app.device.info.MainThread;
import ad.error.AdErrorInfo;

import java.util.List;

public class SplashAdLoader {
    public ViewGroup container;
    public SplashAd.SplashAdListener adListener;
    public DownloadCacheManager imageCache = ResourceCacheManager.getInstance();
    /**
     * Cleared to null by ImageLoadListener once its download succeeds or fails for its ad.
     */
    public ImageLoadListener currentLoad;
    public SplashAdController controller = new SplashAdController();

    /**
     * The listener hears onAdLoaded before the controller shows the ad, and show runs even when no
     * listener was given.
     */
    public final void notifyAdLoaded(BaseAdInfo ad) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }

        controller.show(ad, container, adListener);
    }

    public final void handleError(AdErrorInfo error) {
        notifyLoadFailed(error);
    }

    public final void loadImage(BaseAdInfo ad) {
        String url = ad.getAssetImageUrl();
        String path = imageCache.getOrDownload(url, ad.isUseMsaDiskLruCache());
        // TextUtils.isEmpty covers both null and "", so either one sends the code down the
        // download branch.
        if (!TextUtils.isEmpty(path)) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 160));
            ad.setImgLocalPath(path);
            notifyAdLoaded(ad);
        } else {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 103));
            // The callback is registered before startDownload so that a completion reported during
            // or right after that call still reaches it.
            ImageLoadListener callback = new ImageLoadListener(ad);
            imageCache.addCallback(callback);
            imageCache.startDownload(url, ad.isUseMsaDiskLruCache());
        }

    }

    /**
     * container must be non-null, because the posted runnable calls removeAllViews on it.
     */
    public void load(ViewGroup container, String positionId, final SplashAd.SplashAdListener listener) {
        Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 156));
        this.container = container;
        // The view change is posted to the main thread, so it may run after the request below has
        // already been sent.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.adListener = listener;
        JsonPayload request = new JsonPayload();
        request.status = 1;
        request.name = positionId;
        request.token = String.valueOf(0);
        request.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 19));
                SplashAdLoader.this.handleAds(list);
            }

            @Override
            public void onAdFailed(AdErrorInfo error) {
                String sb = StringDecoder.decode(new byte[]{}, 0) + error.getErrorCode();
                Logger.logError(StringDecoder.decode(new byte[]{}, 221), sb);
                SplashAdLoader.this.notifyLoadFailed(error);
            }
        };
        // Results come back only through the listener set above, into handleAds or
        // notifyLoadFailed.
        AdLoader.getInstance().onResult(request);
    }

    public final void handleAds(List<BaseAdInfo> ads) {
        AdErrorInfo error;
        // Only the first ad is used; a null list, an empty list or a null first element all fail
        // with ERROR_2001.
        if (ads != null && ads.size() > 0) {
            BaseAdInfo ad = ads.get(0);
            if (ad != null) {
                this.loadImage(ad);
                return;
            }

            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        } else {
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        }

        this.notifyLoadFailed(error);
    }

    /**
     * The error is logged even when no listener is set; the listener gets the same code and
     * message that were logged.
     */
    public final void notifyLoadFailed(AdErrorInfo error) {
        String sb = StringDecoder.decode(new byte[]{}, 158) + error.getErrorCode()
                + StringDecoder2.decode(new byte[]{}, 21) + error.getErrorMsg();
        Logger.logError(StringDecoder.decode(new byte[]{}, 55), sb);
        if (adListener != null) {
            adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }

    }

    public void destroy() {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 50));
        if (this.controller != null) {
            this.controller.destroy();
        }

    }

    /**
     * These static accessors are what ImageLoadListener calls to reach the enclosing loader's
     * fields and methods.
     */
    public static ViewGroup getContainer(SplashAdLoader loader) {
        return loader.container;
    }

    public static void renderAd(SplashAdLoader loader, BaseAdInfo ad) {
        loader.notifyAdLoaded(ad);
    }

    public static void failLoad(SplashAdLoader loader, AdErrorInfo error) {
        loader.notifyLoadFailed(error);
    }

    public static void forwardError(SplashAdLoader loader, AdErrorInfo error) {
        loader.handleError(error);
    }

    public static void forwardAds(SplashAdLoader loader, List ads) {
        loader.handleAds(ads);
    }

    public static DownloadCacheManager getImageCache(SplashAdLoader loader) {
        return loader.imageCache;
    }

    public static ImageLoadListener setCurrentLoad(SplashAdLoader loader, ImageLoadListener listener) {
        loader.currentLoad = listener;
        return listener;
    }

    /**
     * Tied to one ad; the cache may report any URL to its callbacks, so each method acts only when
     * the URL equals this ad's image URL.
     */
    public class ImageLoadListener implements DownloadCacheManager.ImageLoadCallback {
        public BaseAdInfo ad;

        public ImageLoadListener(BaseAdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String url) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 228));
            if (this.ad != null && TextUtils.equals(url, this.ad.getAssetImageUrl())) {
                // The cache is asked again for the path, which the finished download should now
                // supply.
                this.ad.setImgLocalPath(SplashAdLoader.getImageCache(SplashAdLoader.this).getOrDownload(url, this.ad.isUseMsaDiskLruCache()));
                SplashAdLoader.renderAd(SplashAdLoader.this, this.ad);
                // Removing itself after handling keeps later downloads from triggering this ad
                // again.
                SplashAdLoader.getImageCache(SplashAdLoader.this).removeCallback(this);
                SplashAdLoader.setCurrentLoad(SplashAdLoader.this, null);
            }

        }

        @Override
        public void onFailure(String url) {
            String sb = StringDecoder2.decode(new byte[]{}, 27) + url;
            Logger.logError(StringDecoder.decode(new byte[]{}, 0), sb);
            if (this.ad != null && TextUtils.equals(url, this.ad.getAssetImageUrl())) {
                // A failed image download is reported as ERROR_3000 through handleError, which
                // ends in notifyLoadFailed.
                SplashAdLoader.forwardError(SplashAdLoader.this, new AdErrorInfo(MimoAdError.ERROR_3000));
                SplashAdLoader.getImageCache(SplashAdLoader.this).removeCallback(this);
                SplashAdLoader.setCurrentLoad(SplashAdLoader.this, null);
            }

        }
    }
}
