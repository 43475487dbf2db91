/*
 * Loads one reward video ad, caches its image, icon, screenshot and video assets, and later starts
 * the activity that shows it. load sends a request whose listener passes the ad list to
 * dispatchAdList. On a pool thread, dispatchAdList takes the first ad, reports request success,
 * records the template type and calls prepareAssets. prepareAssets sets four readiness flags,
 * either at once from cache hits or later through ResourceCallback when downloads finish.
 * triggerCheckReady posts load success to the main thread only when all four flags are true. show
 * needs adInfo, which only prepareAssets sets, so it does nothing before a load has reached that
 * point.
 */
package app.reward.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdRequestListener;
import app.cache.download.DownloadCacheManager;
import app.cache.download.ResourceCacheManager;
import ad.listener.AdLoader;
import ad.json.JsonPayload;
import adsdk.core.internal.module.base.cache.AdCache;
import app.helper.Logger;
import app.helper.InterstitialTemplates;
import app.helper.ThreadPools;
import app.device.info.MainThread;
import ad.error.AdErrorInfo;
import app.io.FileUtils;
import codec.text.strings.util.decoder.StringDecoder;
import codec.text.strings.util.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoLoader {
    /**
     * Set in dispatchAdList before prepareAssets runs, because prepareAssets reads it to decide on
     * icon and screenshot downloads.
     */
    public RewardTemplateType templateType;
    /**
     * The four readiness flags: load resets them to false, and prepareAssets or ResourceCallback
     * sets each one; triggerCheckReady needs all four true.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    /**
     * Holds only screenshot URLs that missed the cache, each mapped to whether it has finished, by
     * success or by failure.
     */
    public final Map<String, Boolean> screenshotStates = new HashMap<>();
    /**
     * Holds the same pending URLs, mapped to whether the download succeeded; a failure stores
     * false here while the URL still counts as finished above.
     */
    public final Map<String, Boolean> downloadedScreenshots = new HashMap<>();
    /**
     * Maps a screenshot URL to its local path, for both cache hits and finished downloads; it is
     * handed to adInfo once the screenshots are ready.
     */
    public final Map<String, String> localScreenshotPaths = new HashMap<>();
    /**
     * Built by prepareIntent and started by show.
     */
    public Intent intent;
    // 缓存回调接口
    public ResourceCallback resourceCallback;
    /**
     * Assigned only in prepareAssets; dispatchAdList uses a local of the same name, so this stays
     * null until asset preparation begins.
     */
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener loadListener;

    public DownloadCacheManager resourceCache;

    /**
     * Uses the shared ResourceCacheManager instance, so the callback that cacheResource adds is
     * registered on that shared cache.
     */
    public RewardVideoLoader() {
        resourceCache = ResourceCacheManager.getInstance();
    }

    /**
     * Removes this ad's entry from RewardAdStore by id; with no prepared ad it does nothing.
     */
    public void release() {
        if (this.adInfo != null) {
            RewardAdStore.getInstance().remove(this.adInfo.getId());
        }
    }

    /**
     * 展示广告
     *
     * @param activity 上下文
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo == null || activity == null) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 154) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 154) + (activity == null));
                return;
            }
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 114));
            // The ad is kept in AdCache under its id, the same id that prepareIntent puts into the
            // intent extra.
            adInfo.setLaunchActivity(activity);
            AdCache.put(adInfo.getId(), adInfo);
            prepareIntent(activity);
            // The stored listener for this id is replaced only when a different one is passed.
            if (RewardAdStore.getInstance().getListener(adInfo.getId()) != listener) {
                RewardAdStore.getInstance().setListener(adInfo.getId(), listener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 132), e);
        }
    }

    public final void prepareIntent(Activity activity) {
        // Ads that fail isKnownTemplate open RewardVideoAdActivityNew, and known templates open
        // RewardVideoAdActivity.
        if (!InterstitialTemplates.isKnownTemplate(adInfo)) {
            intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, 145), adInfo.getId());
    }

    /**
     * Returns null when the cached video file is missing. The duration metadata is in milliseconds
     * and getFrameAtTime takes microseconds. For "15000" it asks for the sync frame closest to
     * 15,000,000 µs, near the end of the video. It runs only after prepareAssets has set adInfo.
     */
    public final Bitmap extractVideoFrame() {
        String videoLocalPath = adInfo.getVideoLocalPath();
        if (!FileUtils.isFileExists(videoLocalPath)) {
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoLocalPath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = 0;
            try {
                // A missing duration makes parseLong throw; the exception is swallowed and
                // duration stays 0, so the frame comes from the start.
                duration = Long.parseLong(durationStr);
            } catch (Exception e) {
            }
            // If any earlier step throws, bitmap stays null and null is returned.
            bitmap = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 215));
        } catch (Exception e) {
        }
        // The retriever is released in its own try whether extraction worked or not, and a failure
        // to release is ignored.
        try {
            retriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 加载广告并缓存素材
     */
    public void load(String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        // Resets the flags so a repeated load on this instance waits for fresh asset checks; the
        // screenshot maps are cleared only in prepareAssets, and only for TEMPLATE_6 types.
        this.loadListener = listener;
        imageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        // The request goes through AdLoader.onResult, and results come back on the listener set
        // below.
        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.status = 1;
        jsonPayload.name = adId;
        jsonPayload.token = String.valueOf(0);
        jsonPayload.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                dispatchAdList(ads);
            }

            @Override
            public void onAdFailed(AdErrorInfo error) {
                onLoadFailed(error);
            }
        };
        AdLoader.getInstance().onResult(jsonPayload);
    }

    /**
     * Logs the error code and message, then forwards both to the load listener on whatever thread
     * calls it; onLoadFailedAsync is the main-thread form.
     */
    public final void onLoadFailed(AdErrorInfo error) {
        String msg = StringDecoder2.decode(new byte[]{}, 152) + error.getErrorCode() + StringDecoder.decode(new byte[]{}, 37) + error.getErrorMsg();
        Logger.logError(StringDecoder2.decode(new byte[]{}, 70), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * True when nothing is pending or no entry is false; null values count as finished. For
     * example, {a:true, b:false} gives false, and once b finishes it gives true.
     */
    public final boolean isAllScreenshotsLoaded() {
        if (screenshotStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotStates.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && !value) {
                return false;
            }
        }
        return true;
    }

    public final void dispatchAdList(List<BaseAdInfo> ads) {
        // Asset lookups and downloads start on ThreadPools.scheduler, so the failures reported
        // here reach the listener on that pool thread, not the main thread.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad is used. A null first entry gets the same ERROR_2001 as an
                    // empty or null list.
                    BaseAdInfo adInfo = ads.get(0);
                    if (adInfo == null) {
                        onLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    if (loadListener != null) {
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 139));
                        loadListener.onAdRequestSuccess();
                    }
                    // Must be set before prepareAssets, which reads templateType.
                    templateType = RewardTemplateType.typeOf(adInfo);
                    AdCache.put(adInfo.getId(), adInfo);
                    dispatchDspWeight(adInfo);
                    prepareAssets(adInfo);
                } else {
                    onLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Called at the end of prepareAssets and after download callbacks; frame extraction runs on
     * the calling thread before success is posted.
     */
    public final void triggerCheckReady() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            RewardAdStore.getInstance().cacheThumbnail(adInfo.getId(), extractVideoFrame());
            postLoadSuccess();
        }
    }

    public final void postLoadSuccess() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void onLoadFailedAsync(AdErrorInfo error) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(error);
            }
        });
    }

    /**
     * True when the map is empty or at least one download succeeded. For example, {a:false,
     * b:true} gives true, while {a:false} gives false.
     */
    public final boolean checkAnyDownloaded() {
        if (downloadedScreenshots.isEmpty()) {
            return true;
        }
        boolean anyDownloaded = false;
        for (Map.Entry<String, Boolean> entry : downloadedScreenshots.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && value) {
                anyDownloaded = true;
                break;
            }
        }
        return anyDownloaded;
    }

    /**
     * Returns early when the ad has no DSP weight. Otherwise it loads a class by name and, if the
     * listener's class name matches, calls a method that takes a JSONArray on the listener with
     * the weight. Any exception is logged at debug level and loading goes on.
     */
    public final void dispatchDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 0));
            return;
        }
        try {
            // 监听器类名匹配时，通过反射把 DSP 权重交给监听器
            if (loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 229))) {
                Class cls = Class.forName(StringDecoder.decode(new byte[]{}, 137));
                Method loadAdsSuccess = cls.getMethod(StringDecoder2.decode(new byte[]{}, 252), JSONArray.class);
                loadAdsSuccess.setAccessible(true);
                loadAdsSuccess.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.logDebugWithError(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 181), e);
        }
    }

    /**
     * Each asset follows one pattern. A cache hit sets the local path and its flag. A miss calls
     * cacheResource and leaves the flag false until ResourceCallback sets it. An empty URL counts
     * as ready.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        // Setting the field here lets ResourceCallback match finished URLs against this ad.
        this.adInfo = adInfo;
        String imageUrl = adInfo.getAssetImageUrl();
        Object[] empty = new Object[]{};
        if (!TextUtils.isEmpty(imageUrl)) {
            String imgLocalPath = resourceCache.getOrDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imgLocalPath)) {
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 39), empty);
                cacheResource(imageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 30), empty);
                adInfo.setImgLocalPath(imgLocalPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        // The icon is fetched for known templates or when the template type needs an app icon;
        // otherwise it counts as ready.
        if (InterstitialTemplates.isKnownTemplate(this.adInfo) || templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLocalPath = resourceCache.getOrDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 172), empty);
                    cacheResource(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 209), empty);
                    adInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Screenshots are handled only for non-known templates of the TEMPLATE_6 types. The maps
        // are cleared first so that entries left from an earlier ad cannot affect readiness.
        if (!InterstitialTemplates.isKnownTemplate(this.adInfo) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            this.downloadedScreenshots.clear();
            this.screenshotStates.clear();
            this.localScreenshotPaths.clear();
            List<String> screenshots = adInfo.getAppScreenshotUrls();
            for (String url : screenshots) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String localPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                // Cache hits go only into localScreenshotPaths and never block readiness. For
                // example, with three URLs of which two are cached, the states map holds just the
                // third, as false.
                if (!TextUtils.isEmpty(localPath)) {
                    Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 177), empty);
                    localScreenshotPaths.put(url, localPath);
                    continue;
                }
                screenshotStates.put(url, false);
                downloadedScreenshots.put(url, false);
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 91), empty);
                cacheResource(url, adInfo.isUseMsaDiskLruCache());
            }
            // If every screenshot was cached, or the list was empty, screenshots are ready at
            // once; otherwise ResourceCallback decides.
            if (isAllScreenshotsLoaded()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                this.screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // Non-video ads count the video as ready.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoLocalPath = resourceCache.getOrDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 178), empty);
                cacheResource(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 213), empty);
                adInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        triggerCheckReady();
    }

    /**
     * Reached through postLoadSuccess, so the listener hears of success on the main thread.
     */
    public final void notifyLoadSuccess() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 197));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * 启动资源下载
     *
     * @param url 资源地址
     */
    public final void cacheResource(String url, boolean useMsaDiskCache) {
        // One callback is created lazily and registered once per loader, and later downloads reuse
        // it. onFailure unregisters it and clears the field, so the next cacheResource registers a
        // new one.
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback();
            resourceCache.addCallback(resourceCallback);
        }
        resourceCache.startDownload(url, useMsaDiskCache);
    }

    /**
     * 内部回调处理
     */
    public class ResourceCallback implements DownloadCacheManager.ImageLoadCallback {
        /**
         * The finished URL is matched in order against image, icon and video, then against the
         * pending screenshots. The local path is fetched again through getOrDownload, which is
         * expected to hit the cache now. triggerCheckReady runs even when nothing matched.
         */
        @Override
        public void onSuccess(String url) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 4), new Object[]{});
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    String imgLocalPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setImgLocalPath(imgLocalPath);
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    String iconLocalPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setIconLocalPath(iconLocalPath);
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    String videoLocalPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setVideoLocalPath(videoLocalPath);
                } else if (screenshotStates.containsKey(url)) {
                    screenshotStates.put(url, true);
                    downloadedScreenshots.put(url, true);
                    String localPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    localScreenshotPaths.put(url, localPath);
                    if (isAllScreenshotsLoaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }
            triggerCheckReady();
        }

        @Override
        public void onFailure(String url) {
            String msg = StringDecoder2.decode(new byte[]{}, 205) + url;
            Logger.logError(StringDecoder.decode(new byte[]{}, 150), msg);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotStates.containsKey(url)) {
                    screenshotStates.put(url, true);
                    downloadedScreenshots.put(url, false);
                    if (isAllScreenshotsLoaded()) {
                        screenshotsReady = checkAnyDownloaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                        triggerCheckReady();
                    }
                }
            }

            // Failure is reported when a main asset fails, or when every pending screenshot has
            // finished without one succeeding.
            boolean shouldNotifyFailure = false;
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                shouldNotifyFailure = true;
            } else if (adInfo != null && !screenshotsReady && isAllScreenshotsLoaded()) {
                shouldNotifyFailure = true;
            }

            if (shouldNotifyFailure) {
                // The error is posted to the main thread, and the callback is unregistered so this
                // loader handles no further download results for that attempt.
                onLoadFailedAsync(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeCallback(this);
                resourceCallback = null;
            }
        }
    }
}
