package app.download.receiver;

import android.content.Context;

import app.download.AdDownloadManager;

public class DownloadServiceHolder {
    public DownloadServiceHolder(Context context) {
        initService();
    }
    public AdDownloadManager service;

    public void initService() {
        service = AdDownloadManager.getInstance();
    }
}
