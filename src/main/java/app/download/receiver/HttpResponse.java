/*
 * Wraps the AdDownloadManager singleton, which the constructor fetches through initService;
 * calling initService again re-reads it.
 */
package app.download.receiver;

import android.content.Context;

import app.download.AdDownloadManager;

public class HttpResponse {
    public HttpResponse(Context context) {
        initService();
    }
    public AdDownloadManager service;

    public void initService() {
        service = AdDownloadManager.getInstance();
    }
}
