/*
 * Provides one process-wide DownloadCacheManager that pairs a DiskCacheStore, kept in a
 * subdirectory of the app's files directory, with a FileDownloader. getInstance builds it on first
 * use from GlobalContext, and initialize can be called earlier with any Context.
 */
package app.cache.download;

import android.content.Context;

import app.helper.AppDirectories;
import app.helper.GlobalContext;
import textcodec.StringDecoder;

public class ResourceCacheManager extends DownloadCacheManager {

    public static volatile ResourceCacheManager instance;

    public ResourceCacheManager(KeyValueStore store, AbstractDownloadTask downloadTask) {
        super(store, downloadTask);
    }

    public static ResourceCacheManager getInstance() {
        initialize(GlobalContext.getContext());
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    // Double-checked locking: the volatile field lets the outer check skip the
                    // lock once the instance is set, and the inner check stops two threads that
                    // both saw null from each building a store. The size cap is 200 * 1024 * 1024
                    // = 209,715,200 bytes, computed as a long.
                    DiskCacheStore store = DiskCacheStore.create(AppDirectories.getFilesSubDir(context, StringDecoder.decode(new byte[]{}, 14)), 200L * 1024 * 1024);
                    FileDownloader downloadTask = new FileDownloader(context);
                    instance = new ResourceCacheManager(store, downloadTask);
                }
            }
        }
    }
}
