package sdk.core.support.model.task;

// What a download asks for; 1 means yes for wifiOnly and resumable.
public class DownloadRequest {
    public int wifiOnly;
    public int resumable;
    public int maxRetries;
    public int priority;
    public String title;
    public String url;
}
