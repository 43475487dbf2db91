/*
 * Singleton wrapper over ApiClient: execute blocks on the calling thread, logs the URL with the
 * status code and then calls the callback, while enqueue runs that same path on
 * ThreadPools.executor.
 */
package app.net.http;

import app.device.info.LogUtils;
import app.helper.ThreadPools;
import app.singleton.Singleton;

// Text requests handed back to a callback: execute on the calling thread, enqueue on the shared pool
public class HttpClientManager extends Singleton {

    public static HttpClientManager getInstance() {
        return (HttpClientManager) Singleton.getInstance(HttpClientManager.class);
    }

    public void execute(String url, String text, ApiClient.ResponseCallback callback, String tag) {
        HttpResponse response = new ApiClient().postText(url, text);
        LogUtils.logDebug(tag, url + " " + response.getCode());
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /**
     * The callback then runs on a pool thread rather than the caller's, so UI work inside it has
     * to be posted to the main thread.
     */
    public void enqueue(final String url, final String text, final ApiClient.ResponseCallback callback, final String tag) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(url, text, callback, tag);
            }
        });
    }
}
