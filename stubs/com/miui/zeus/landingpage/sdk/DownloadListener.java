// Stand-in for the Xiaomi landing-page SDK app-download listener.
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String key);

    void onDownloadProgressUpdated(String key, int progress);

    void onDownloadPaused(String key);

    void onDownloadFinished(String key);

    void onDownloadFailed(String key, int reason);

    void onCancelDownload(String key);

    void onInstallStart(String key);

    void onInstallSuccess(String key);

    void onInstallFailed(String key, int reason);
}
