/*
 * Serves cached files for URLs and fills the cache through a download task. download marks a URL
 * pending, opens a store edit and hands its path to the task; results return through
 * downloadListener, which clears the mark, commits or aborts the edit and notifies every
 * ImageLoadCallback. getOrDownload only reads the store, optionally asking the proxy service to
 * supply a missing entry.
 */
package app.cache.download;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ThreadPools;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadCacheManager {

    public interface ImageLoadCallback {
        void onSuccess(String key);

        void onFailure(String key);
    }

    public KeyValueStore cache;

    public AbstractDownloadTask task;

    /**
     * Copy-on-write, so the notify loops can iterate while callbacks are added or removed.
     */
    public CopyOnWriteArraySet<ImageLoadCallback> callbacks;

    /**
     * URLs with a download in flight; download adds each and either listener method removes it.
     */
    public List<String> pendingKeys;

    public DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onDownloadSuccess(String cacheFilePath, boolean needPreCache) {
            if (needPreCache) {
                preload(cacheFilePath);
            }
            pendingKeys.remove(cacheFilePath);
            // Success is reported only when the store commits; a failed commit reaches callbacks
            // as onFailure.
            boolean committed = cache.finishEdit(cacheFilePath, true);
            if (committed) {
                notifySuccess(cacheFilePath);
            } else {
                notifyFailed(cacheFilePath);
            }
        }

        @Override
        public void onDownloadFailed(String cacheFilePath, int errorCode) {
            pendingKeys.remove(cacheFilePath);
            cache.finishEdit(cacheFilePath, false);
            notifyFailed(cacheFilePath);
        }
    };

    public DownloadCacheManager(KeyValueStore cache, AbstractDownloadTask task) {
        this.cache = cache;
        this.task = task;
        this.pendingKeys = new ArrayList<>();
        this.callbacks = new CopyOnWriteArraySet<>();
        // Without this the task's results reach no listener and pending URLs are never cleared.
        this.task.setListener(downloadListener);
    }

    public String getOrDownload(String url, boolean useMsaDiskCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String cacheFilePath = cache.getCachedPath(url);
        if (cacheFilePath != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 48));
            return cacheFilePath;
        }

        if (useMsaDiskCache) {
            try {
                // The store's file name for the URL goes to the service; a result of 0 is treated
                // as success.
                int loadResult = new MsaDiskLruCacheProxyService(GlobalContext.getContext()).b(cache.getFileName(url));
                if (loadResult == 0) {
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 77));
                    // Opens and commits an edit for the URL so the closing lookup can find it.
                    cache.beginEdit(url);
                    cache.finishEdit(url, true);
                } else {
                    Logger.logInfo(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 186) + loadResult);
                }
            } catch (Throwable e) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 169) + e.getMessage());
            }
        }

        // Null if the entry is still absent; no download is started from here.
        return cache.getCachedPath(url);
    }

    public final void preload(final String cacheFilePath) {
        // Runs on the shared pool; the outcome is only logged and never reaches the callbacks.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int preloadResult = new MsaDiskLruCacheProxyService(GlobalContext.getContext()).a(cache.getFileName(cacheFilePath));
                    if (preloadResult == 0) {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 162));
                    } else {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 37) + preloadResult);
                    }
                } catch (Throwable e) {
                    Logger.logInfo(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 237) + e.getMessage());
                }
            }
        });
    }

    public void startDownload(String url, boolean enableMediaPreCache) {
        download(url, enableMediaPreCache, false);
    }

    public void download(String url, boolean enableMediaPreCache, boolean forceDownload) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // For example, download("u") twice before its result arrives starts one task; the second
        // call returns here.
        if(pendingKeys.contains(url)) {
            //url正在下载,不重复下载
            return;
        }
        // Marked before the task starts, so a result delivered synchronously still finds the mark
        // to remove.
        pendingKeys.add(url);
        Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 57), new Object[]{});
        task.startDownload(url, cache.beginEdit(url), enableMediaPreCache, forceDownload);
    }

    public synchronized void addCallback(ImageLoadCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void removeCallback(ImageLoadCallback callback) {
        callbacks.remove(callback);
    }

    public final synchronized void notifySuccess(String key) {
        Logger.logError(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 98) + key);
        // Synchronized with addCallback and removeCallback; null entries are skipped.
        for (ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                callback.onSuccess(key);
            }
        }
    }

    public final synchronized void notifyFailed(String key) {
        Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 191), new Object[]{});
        for (ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                callback.onFailure(key);
            }
        }
    }

}
