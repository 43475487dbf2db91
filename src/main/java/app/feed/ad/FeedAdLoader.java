/*
 * Requests one feed ad for a slot code, keeps the first ad returned, and makes sure its image and,
 * for video ads, its video are stored locally before telling the listener that resources are
 * ready. loadAd builds a request whose callback passes the ad to handleAdInfo, which reports
 * request success and then starts cacheResources. Assets already in the cache set their flags at
 * once. Missing assets are downloaded, and the shared CacheCallback sets their flags as each
 * download finishes. checkCacheComplete reports readiness on the main thread once both flags are
 * true, then unregisters the callback; showing the ad is left to the presenter.
 */
package app.feed.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdRequestListener;
import app.cache.download.DownloadCacheManager;
import app.cache.download.ResourceCacheManager;
import ad.json.JsonPayload;
import ad.listener.AdLoader;
import app.helper.Logger;
import app.device.info.MainThread;
import ad.error.AdErrorInfo;
import codec.stringlookup.StringDecoder;
import codec.stringlookup.StringDecoder2;

import java.util.List;

public class FeedAdLoader {
    public CacheCallback cacheCallback;
    public BaseAdInfo adInfo;
    public FeedAd.FeedLoadListener loadListener;
    /**
     * The flags start false on each loadAd. They are also set true when an asset does not exist,
     * so a missing image URL or a non-video ad does not hold back completion.
     */
    public boolean imageCached = false;
    public boolean videoCached = false;
    public DownloadCacheManager resourceCache = ResourceCacheManager.getInstance();
    // 广告视图展示类
    public FeedAdPresenter presenter = new FeedAdPresenter();

    /**
     * Registered with the shared cache manager, so it may hear about URLs from other loads; only
     * URLs equal to the current ad's image or video URL change any state.
     */
    public class CacheCallback implements DownloadCacheManager.ImageLoadCallback {
        @Override
        public void onSuccess(String url) {
            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 235));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {//icon
                    imageCached = true;
                    // After the download reports success, the local path is read back through
                    // getOrDownload rather than passed in.
                    adInfo.setImgLocalPath(resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {//video
                    videoCached = true;
                    adInfo.setVideoLocalPath(resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs on every success, even for unrelated URLs; it only acts once both flags are
            // set.
            checkCacheComplete();
        }

        @Override
        public void onFailure(String url) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 151) + url);
            //只有当视频或者图片缓存失败都需要回调失败
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postErrorOnMain(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeCallback(this);
                cacheCallback = null;
            }
        }
    }

    public FeedAdLoader() {

    }

    public void loadAd(String code, FeedAd.FeedLoadListener listener) {
        Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 188));
        loadListener = listener;
        // Reset so that flags from a previous load cannot mark the new ad's resources as ready.
        imageCached = false;
        videoCached = false;
        JsonPayload payload = new JsonPayload();
        payload.status = 1;
        payload.name = code;
        payload.token = String.valueOf(0);
        payload.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // An empty or null list, or a null first entry, is reported as ERROR_2001; any ads
                // after the first are not used.
                if (list == null || list.size() <= 0) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo baseAdInfo = list.get(0);
                if (baseAdInfo == null) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                } else {
                    Logger.logInfo(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 49));
                }
                handleAdInfo(baseAdInfo);
            }

            @Override
            public void onAdFailed(AdErrorInfo errorInfo) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 55) + errorInfo.getErrorCode());
                notifyLoadFailed(errorInfo);
            }
        };
        AdLoader.getInstance().onResult(payload);
    }

    // 返回当前广告的view
    public View getAdView() {
        // Binds the ad stored by the last handleAdInfo, so before any ad arrives the presenter is
        // given null.
        return presenter != null ? presenter.bindAd(adInfo) : null;
    }

    // 广告数据返回后进行后续操作
    public final void handleAdInfo(BaseAdInfo adInfo) {
        // 记录广告数据
        this.adInfo = adInfo;
        // 通知广告请求成功
        notifyRequestSuccess();

        // 缓存广告资源
        cacheResources(adInfo);
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (presenter != null) {
            presenter.release();
        }
        // Removes the callback for pending downloads so that their results no longer reach this
        // loader.
        resourceCache.removeCallback(cacheCallback);
        cacheCallback = null;
    }

    public final void cacheResources(BaseAdInfo response) {
        String imageUrl = response.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            //查询是否有缓存index的路径
            String path = resourceCache.getOrDownload(imageUrl, response.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 76));
                cacheUrl(imageUrl, response.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 119));
                response.setImgLocalPath(path);
                imageCached = true;
            }
        } else {
            // An empty image URL is treated as already cached.
            imageCached = true;
        }

        // Video ads go through the same cache lookup, then download, as the image; non-video ads
        // mark the video as cached at once.
        if (response.isVideoAd()) {
            String videoUrl = response.getVideoUrl();
            String path = resourceCache.getOrDownload(videoUrl, response.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 13));
                cacheUrl(videoUrl, response.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 150));
                response.setVideoLocalPath(path);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }
        // If both assets were found in the cache, readiness is reported at once; otherwise it
        // waits for CacheCallback.
        checkCacheComplete();
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void cacheUrl(String url, boolean needCacheToFile) {
        // Only one callback per load is registered, created lazily and shared by the image and
        // video downloads, so a second cacheUrl call does not register twice.
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            resourceCache.addCallback(cacheCallback);
        }
        resourceCache.startDownload(url, needCacheToFile);
    }

    public final void notifyResourceCachedOnMain() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void postErrorOnMain(final AdErrorInfo error) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs through MainThread.runOnMainThread, so the listener gets the failure on the
                // main thread even when the cache reports from another thread.
                notifyLoadFailed(error);
            }
        });
    }

    public void setVideoMuted(boolean muted) {
        presenter.setMuted(muted);
    }

    public final void postResourceCached() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCachedOnMain();
            }
        });
    }

    public final void notifyLoadFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * 注册广告的展示
     */
    public void registerView(Activity activity, ViewGroup adContainer, FeedAd.FeedInteractionListener listener) {
        // Uses the adInfo stored by handleAdInfo, so it is meant to be called after the request
        // has succeeded.
        presenter.show(activity, adContainer, adInfo, listener);
    }


    public final void checkCacheComplete() {
        // Example: the image is found in the cache and the video is downloading, so the flags are
        // true and false and nothing happens. When the video's success arrives, both flags are
        // true, readiness is posted, and the callback is removed.
        if (imageCached && videoCached) {
            postResourceCached();
            resourceCache.removeCallback(cacheCallback);
            cacheCallback = null;
        }
    }
}
