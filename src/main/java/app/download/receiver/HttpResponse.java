package app.download.receiver;

import android.content.Context;

import app.download.service.DownloadService;
import app.download.service.DownloadServiceFactory;

public class HttpResponse {
    public HttpResponse(Context context) {
        initService();
    }
    public DownloadService service;

    public void initService() {
        service = DownloadServiceFactory.getInstance().getService();
    }
}
