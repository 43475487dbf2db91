/*
 * Base for download tasks: subclasses implement startDownload and report results through
 * notifySuccess or notifyFailed, which forward them to the listener set by setListener.
 */
package app.cache.download;

public abstract class AbstractDownloadTask {
    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public abstract void startDownload(String url, String localFile, boolean preDownload, boolean forceDownload);

    public void notifySuccess(String fileName, boolean needPreCache) {
        // Reads the field once so the null check and the call use the same listener.
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onDownloadSuccess(fileName, needPreCache);
        }
    }

    public void notifyFailed(String fileName, int errorCode) {
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onDownloadFailed(fileName, errorCode);
        }
    }
}
