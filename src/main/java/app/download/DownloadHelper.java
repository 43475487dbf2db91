/*
 * Downloads an APK from a URL through FileDownloader into the app's external directory and tracks
 * one download's state for one listener. download sets the state and the path and starts the
 * transfer; the downloader's success or failure callback then updates downloading and status and
 * notifies the listener. openFile hands the saved path to the installer.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;

import app.cache.download.FileDownloader;
import app.helper.AppDirectories;
import app.helper.DigestUtils;
import app.ids.DeviceUtils;

import java.io.File;

/**
 * Downloads one ad's APK into the app's external directory and reports to its listener.
 */
public class DownloadHelper implements app.cache.download.DownloadListener2 {
    public final Context context;
    public final FileDownloader downloader;
    public DownloadListener2 listener;
    /**
     * True from download until either downloader callback arrives.
     */
    public boolean downloading;
    /**
     * Holds a DownloadManager status constant: running, successful or failed.
     */
    public int status;
    public String filePath;

    public DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
        downloader = new FileDownloader(this.context);
        downloader.setListener(this);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void download(String url, String packageName) {
        downloading = true;
        status = DownloadManager.STATUS_RUNNING;
        // The file name is the URL's digest, so the same URL always maps to the same file.
        filePath = new File(AppDirectories.getExternalDir(context), DigestUtils.digestString(url) + ".apk").getAbsolutePath();
        if (listener != null) {
            listener.onDownloadStart();
        }
        downloader.startDownload(url, filePath, false, false);
    }

    public void openFile() {
        DeviceUtils.installApk(context, filePath);
    }

    /**
     * Neither callback checks url, so any result the downloader reports updates this helper's
     * single state.
     */
    @Override
    public void onDownloadSuccess(String url, boolean needPreCache) {
        downloading = false;
        status = DownloadManager.STATUS_SUCCESSFUL;
        if (listener != null) {
            listener.onDownloadCompleted(this);
        }
    }

    @Override
    public void onDownloadFailed(String url, int errorCode) {
        downloading = false;
        status = DownloadManager.STATUS_FAILED;
        if (listener != null) {
            listener.onDownloadFailed(this, url);
        }
    }
}
