/*
 * Shares one process-wide manager that maps each ad to one DownloadHelper, so repeated requests
 * for the same ad reuse that helper. getOrCreateController wraps the caller's listener in
 * LoggingListener and sets it on the helper. It then starts the download only when the helper
 * reports it is not already downloading. Reuse depends on the ad's equals and hashCode, since the
 * ad object is the map key.
 */
package app.download;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.helper.Logger;
import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one download helper per ad and starts its download.
 */
public class AdDownloadManager<T extends BaseAdInfo> {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile AdDownloadManager instance;

    // One download helper per ad
    public Map<T, DownloadHelper> adControllers = new HashMap<>();

    /**
     * The raw type lets a single shared instance serve every ad type.
     */
    public static AdDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gets or creates the download helper for an ad and starts its download unless one is running
     * @param context Context
     * @param adBaseInfo Ad info
     * @param listener listener
     */
    public DownloadHelper getOrCreateController(
            Context context, T adBaseInfo, DownloadListener2 listener) {

        // A null listener is not wrapped, and the helper keeps whatever listener it already had.
        DownloadListener2 downloadListener = listener;
        if (listener != null) {
            downloadListener = new LoggingListener(listener);
        }

        // Two ad objects that compare equal share one helper here.
        DownloadHelper controller = adControllers.get(adBaseInfo);

        if (controller == null) {
            controller = new DownloadHelper(context);
            adControllers.put(adBaseInfo, controller);
        }
        // Give controller the latest caller's listener
        if (downloadListener != null) {
            controller.setListener(downloadListener);
        }
        // A second request for an ad whose download is running starts nothing new. Its listener,
        // set above, still receives that download's callbacks.
        if (!controller.downloading) {
            controller.download(adBaseInfo.getActionUrl(), adBaseInfo.getPackageName());
        }
        return controller;
    }

    /**
     * Listener wrapper that logs each callback and forwards it
     */
    public static class LoggingListener implements DownloadListener2 {
        /**
         * Every callback logs first and then forwards to delegate with the same arguments.
         * delegate must be non-null; getOrCreateController only wraps non-null listeners.
         */
        public DownloadListener2 delegate;

        public LoggingListener(DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadStart() {
            Logger.logDebug(
                    StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder2.decode(new byte[]{}, 64)
            );
            delegate.onDownloadStart();
        }

        @Override
        public void onDownloadProgress(int percentage) {
            // Progress is logged at error level with the percentage appended, unlike the other
            // callbacks.
            Logger.logError(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 97) + percentage );
            delegate.onDownloadProgress(percentage);
        }

        @Override
        public void onControllerCreated(DownloadHelper downloadHelper) {
            Logger.logDebug(
                    StringDecoder2.decode(new byte[]{}, 117),
                    StringDecoder2.decode(new byte[]{}, 139)
            );
            delegate.onControllerCreated(downloadHelper);
        }

        @Override
        public void onDownloadFailed(DownloadHelper downloadHelper, String actionUrl) {
            Logger.logDebugObjects(
                    StringDecoder2.decode(new byte[]{}, 228)
            );
            delegate.onDownloadFailed(downloadHelper, actionUrl);
        }

        @Override
        public void onDownloadPaused(DownloadHelper downloadHelper, int progress) {
            Logger.logDebugObjects(
                    StringDecoder.decode(new byte[]{}, 154)
            );
            delegate.onDownloadPaused(downloadHelper, progress);
        }

        @Override
        public void onDownloadCompleted(DownloadHelper downloadHelper) {
            Logger.logDebug(
                    StringDecoder.decode(new byte[]{}, 61),
                    StringDecoder.decode(new byte[]{}, 127)
            );
            delegate.onDownloadCompleted(downloadHelper);
        }

        @Override
        public void onInstallStatusChanged(DownloadHelper downloadHelper, int status) {
            Logger.logDebugObjects(
                    StringDecoder.decode(new byte[]{}, 154)
            );
            delegate.onInstallStatusChanged(downloadHelper, status);
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(
                    StringDecoder2.decode(new byte[]{}, 68),
                    StringDecoder.decode(new byte[]{}, 188)
            );
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(
                    StringDecoder2.decode(new byte[]{}, 149),
                    StringDecoder2.decode(new byte[]{}, 14)
            );
            delegate.onInstallSuccess();
        }
    };
}
