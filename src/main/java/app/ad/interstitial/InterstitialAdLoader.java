/*
 * Loads one interstitial ad, caches its image, video and icon locally, and then shows it through
 * one of two UI controllers. loadAd clears the three readiness flags and hands a request to the
 * shared AdLoader. Results arrive in onAdsLoaded, which runs on a scheduler thread, takes the
 * first ad and picks either template or default asset preparation. Each asset is found in the
 * cache or queued for download, and one AssetCallback sets the matching flag as each download
 * lands. tryCompleteLoad runs after preparation and after each download, and reports success once
 * all three flags are true; showAd reads the adInfo and coverBitmap that this path sets.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdRequestListener;
import app.cache.download.DownloadCacheManager;
import app.cache.download.ResourceCacheManager;
import ad.listener.AdLoader;
import ad.json.JsonPayload;
import app.helper.InterstitialTemplates;
import app.helper.Logger;
import app.helper.StackBlur;
import app.helper.ThreadPools;
import app.device.info.MainThread;
import ad.analytics.AnalyticsHelper;
import ad.error.AdErrorInfo;
import app.io.FileUtils;
import lib.strings.StringDecoder;
import lib.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * The three readiness flags are written by the preparing thread and by download callbacks, and
     * tryCompleteLoad needs all three true. Assets an ad does not need are marked ready at once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public final DownloadCacheManager assetCache = ResourceCacheManager.getInstance();
    public BaseAdInfo adInfo;
    /**
     * One download callback per load at most; null means none is registered.
     */
    public AssetCallback pendingCallback;
    public InterstitialTemplateType templateType;
    /**
     * Frame from extractVideoCover, handed to the new controller in showAd; null when the template
     * uses none.
     */
    public Bitmap coverBitmap;
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
    public InterstitialAd.InterstitialAdLoadListener listener;

    // Forwards the DSP weight array to the listener through a reflectively looked-up method.
    public final void dispatchDspWeight(BaseAdInfo adInfo) {
        // Without weights nothing is sent; a debug line is logged and the method returns.
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[] {}, 174));
            return;
        }
        Exception ce;
        try {
            // Only listeners whose class name contains one of two markers get the call; all others
            // return without it.
            if (listener.getClass().toString().contains(StringDecoder2.decode(new byte[] {}, 210))
                    || listener.getClass().toString().contains(StringDecoder.decode(new byte[] {}, 42))) {
                // The method is looked up by name, with a JSONArray parameter, on a class loaded
                // by name, then invoked on the listener. Any lookup or invoke exception is caught
                // and logged below rather than thrown.
                Method method = Class.forName(StringDecoder2.decode(new byte[] {}, 98))
                        .getMethod(StringDecoder.decode(new byte[] {}, 46), JSONArray.class);
                method.setAccessible(true);
                method.invoke(listener, adInfo.getDspWeight());
                return;
            }
            return;
        } catch (Exception e) {
            ce = e;
        }
        Logger.logDebugWithError(StringDecoder.decode(new byte[] {}, 63), StringDecoder.decode(new byte[] {}, 83), ce);
    }

    /**
     * Used for ads that isKnownTemplate matches. A cache hit stores the local path and sets the
     * flag, and a miss starts a download. For non-video ads the icon and video are marked ready
     * without checking, so only the image matters. If everything was cached, the closing
     * tryCompleteLoad succeeds at once.
     */
    public final void prepareDefaultAssets(BaseAdInfo responseData) {
        adInfo = responseData;
        String imageUrl = responseData.getAssetImageUrl();
        // An empty path means the asset is not cached yet.
        String cachePath = assetCache.getOrDownload(imageUrl, responseData.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachePath)) {
            Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 61));
            responseData.setImgLocalPath(cachePath);
            imageReady = true;
        } else {
            Logger.logDebugObjects(StringDecoder.decode(new byte[0], 246));
            requestAssetDownload(imageUrl, responseData.isUseMsaDiskLruCache());
        }
        if (responseData.isVideoAd()) {
            String videoUrl = responseData.getVideoUrl();
            String videoPath = assetCache.getOrDownload(videoUrl, responseData.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoPath)) {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 180));
                responseData.setVideoLocalPath(videoPath);
                videoReady = true;
            } else {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 114));
                requestAssetDownload(videoUrl, responseData.isUseMsaDiskLruCache());
            }
            String iconUrl = responseData.getIconUrl();
            // An ad with no icon URL counts its icon as ready.
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = assetCache.getOrDownload(iconUrl, responseData.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    Logger.logDebugObjects(StringDecoder.decode(new byte[0], 188));
                    requestAssetDownload(iconUrl, responseData.isUseMsaDiskLruCache());
                } else {
                    Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 68));
                    responseData.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        tryCompleteLoad();
    }

    /**
     * Used for ads that isKnownTemplate does not match. Unlike prepareDefaultAssets, the icon is
     * checked only when the template type asks for it, whether or not the ad is a video.
     */
    public final void prepareTemplateAssets(BaseAdInfo responseData) {
        adInfo = responseData;
        // Kept for extractVideoCover, which chooses its frame by template type.
        templateType = InterstitialTemplateType.typeOf(responseData);
        String imageUrl = responseData.getAssetImageUrl();
        String cachePath = assetCache.getOrDownload(imageUrl, responseData.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachePath)) {
            Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 178));
            responseData.setImgLocalPath(cachePath);
            imageReady = true;
        } else {
            Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 165));
            requestAssetDownload(imageUrl, responseData.isUseMsaDiskLruCache());
        }
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = responseData.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = assetCache.getOrDownload(iconUrl, responseData.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 37));
                    requestAssetDownload(iconUrl, responseData.isUseMsaDiskLruCache());
                } else {
                    Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 230));
                    responseData.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        if (responseData.isVideoAd()) {
            String videoUrl = responseData.getVideoUrl();
            String videoPath = assetCache.getOrDownload(videoUrl, responseData.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[0], 129));
                requestAssetDownload(videoUrl, responseData.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugObjects(StringDecoder.decode(new byte[0], 62));
                responseData.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        tryCompleteLoad();
    }

    /**
     * The callback is registered lazily, so every missing asset of one ad shares it. It is bound
     * to adInfo at first registration, so adInfo must already be set, as both prepare methods do
     * first.
     */
    public final void requestAssetDownload(String assetUrl, boolean isDiskEnabled) {
        if (pendingCallback == null) {
            pendingCallback = new AssetCallback(adInfo);
            assetCache.addCallback(pendingCallback);
        }
        assetCache.startDownload(assetUrl, isDiskEnabled);
    }

    /**
     * Posts to the main thread; notifyLoadFailed on its own runs on the calling thread.
     */
    public final void postLoadFailed(final AdErrorInfo errorInfo) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    public final void notifyLoadFailed(AdErrorInfo errorInfo) {
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    /**
     * Cache lookups and frame extraction run on the scheduler instead of the thread that delivered
     * the result. Only the first ad is used. A null or empty list, or a null first entry, reports
     * ERROR_2001 from the scheduler thread.
     */
    public final void onAdsLoaded(final List<BaseAdInfo> adInfos) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo responseData = adInfos.get(0);
                    if (responseData == null) {
                        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    // Request success is reported before the assets are ready; load success comes
                    // later from tryCompleteLoad.
                    notifyRequestSuccess();
                    dispatchDspWeight(responseData);
                    if (!InterstitialTemplates.isKnownTemplate(responseData)) {
                        prepareTemplateAssets(responseData);
                    } else {
                        prepareDefaultAssets(responseData);
                    }
                } else {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    public final void notifyRequestSuccess() {
        Logger.logDebug(StringDecoder2.decode(new byte[0], 172),
                StringDecoder.decode(new byte[] {},97));
        if (listener != null) {
            listener.onAdRequestSuccess();
        }
    }

    /**
     * The listener call and the analytics event both run on the main thread; the event is tracked
     * only when adInfo is set.
     */
    public final void reportLoadSuccess() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadSuccess();
                if (adInfo != null) {
                    AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[0], 147),
                            null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    // Takes a frame from the cached video to use as the cover image.
    public final Bitmap extractVideoCover() {
        // Only the two GH template types and ads that isCdTemplate matches get a cover; every
        // other ad gets null.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH
                && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                && !InterstitialTemplates.isCdTemplate(adInfo)) {
            return null;
        }
        String videoPath = adInfo.getVideoLocalPath();
        // When no local video file exists, for example because the ad has only an image, no cover
        // is made.
        if (!FileUtils.isFileExists(videoPath)) {
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String tag;
            String message;
            if (templateType == InterstitialTemplateType.TEMPLATE_GH
                    || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // GH templates blur the sync frame nearest the start.
                bitmap = StackBlur.blur(retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                tag = StringDecoder2.decode(new byte[] {}, 248);
                message = StringDecoder2.decode(new byte[] {}, 199);
            } else {
                // The duration metadata is in milliseconds, but getFrameAtTime takes microseconds.
                // A 15000 ms video therefore asks for the sync frame near 15,000,000 µs, its last
                // frame. An unparsable duration leaves 0, which gives the first frame.
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = 0;
                try {
                    duration = Long.parseLong(durationText);
                } catch (Exception e) {
                }
                bitmap = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                tag = StringDecoder.decode(new byte[] {}, 233);
                message = StringDecoder2.decode(new byte[] {}, 234);
            }
            Logger.logDebug(tag, message);
        } catch (Exception e) {
        }
        // Release runs whether extraction succeeded or threw, and its own errors are ignored; a
        // failed extraction returns null.
        try {
            retriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Reached from both prepare methods and from every AssetCallback success. Dropping the
     * callback here means no later download from this load updates the flags again.
     */
    public final void tryCompleteLoad() {
        if (imageReady && videoReady && iconReady) {
            coverBitmap = extractVideoCover();
            reportLoadSuccess();
            assetCache.removeCallback(pendingCallback);
            pendingCallback = null;
        }
    }

    /**
     * Only the original controller is torn down here.
     */
    public void destroy() {
        uiController.e();
    }

    /**
     * The new controller is used only with a non-null activity and adInfo and an ad that
     * isKnownTemplate rejects, and it is given the cover bitmap first. Every other case, including
     * a null activity or adInfo, goes to the original controller.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity != null && adInfo != null
                && !InterstitialTemplates.isKnownTemplate(adInfo)) {
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(activity, adInfo, listener);
            return;
        }
        uiController.a(activity, adInfo, listener);
    }

    /**
     * An inner class, so it can set the outer loader's flags and call tryCompleteLoad.
     */
    public class AssetCallback implements DownloadCacheManager.ImageLoadCallback {

        public BaseAdInfo adInfo;

        public AssetCallback(BaseAdInfo data) {
            adInfo = data;
        }

        @Override
        public void onSuccess(String url) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 111));
            // A URL that matches none of the ad's three assets sets no flag, but tryCompleteLoad
            // still runs.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // The local path is read again from the cache now that the download has
                    // finished.
                    adInfo.setImgLocalPath(assetCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(assetCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(assetCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            tryCompleteLoad();
        }

        @Override
        public void onFailure(String url) {
            String message = StringDecoder.decode(new byte[] {}, 57) + url;
            Logger.logError(StringDecoder.decode(new byte[] {}, 104), message);
            // Failures for unrelated URLs are only logged. A failure for any of this ad's assets
            // fails the whole load with ERROR_3000 and drops the callback, so no flag changes
            // after it.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                assetCache.removeCallback(this);
                pendingCallback = null;
            }
        }
    }

    /**
     * Resetting the flags on each call keeps an earlier load's state from completing this one.
     */
    public void loadAd(String adPosId, InterstitialAd.InterstitialAdLoadListener listener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        this.listener = listener;
        JsonPayload requestData = new JsonPayload();
        requestData.status = 1;
        requestData.name = adPosId;
        requestData.token = String.valueOf(0);
        // Request success goes through onAdsLoaded. Request failure calls notifyLoadFailed
        // directly, on whichever thread the loader reports from.
        requestData.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                InterstitialAdLoader.this.onAdsLoaded(adInfos);
            }

            @Override
            public void onAdFailed(AdErrorInfo errorInfo) {
                InterstitialAdLoader.this.notifyLoadFailed(errorInfo);
            }
        };
        // Handing the payload to the shared AdLoader starts the request.
        AdLoader.getInstance().onResult(requestData);
    }
}
