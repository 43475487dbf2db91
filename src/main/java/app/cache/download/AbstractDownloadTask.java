package app.cache.download;

public abstract class AbstractDownloadTask {
    public FileDownloadListener listener;

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public abstract void startDownload(String url, String localFile, boolean preDownload, boolean forceDownload);

    public void notifySuccess(String fileName, boolean needPreCache) {
        FileDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadSuccess(fileName, needPreCache);
        }
    }

    public void notifyFailed(String fileName, int errorCode) {
        FileDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadFailed(fileName, errorCode);
        }
    }
}
