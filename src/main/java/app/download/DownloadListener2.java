/*
 * Callbacks for a download followed by an install, set on a DownloadHelper through setListener.
 * Five of the nine callbacks pass the helper, so one listener can tell several downloads apart.
 */
package app.download;

public interface DownloadListener2 {
    void onDownloadStart();
    void onDownloadProgress(int percentage);

    void onControllerCreated(DownloadHelper downloadHelper);
    void onDownloadFailed(DownloadHelper downloadHelper, String actionUrl);
    void onDownloadPaused(DownloadHelper downloadHelper, int progress);
    void onDownloadCompleted(DownloadHelper downloadHelper);
    void onInstallStatusChanged(DownloadHelper downloadHelper, int status);
    void onInstallStart();
    void onInstallSuccess();
}
