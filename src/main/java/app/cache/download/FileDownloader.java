/*
 * Downloads a URL to a local file on a fixed pool of four threads and reports the outcome through
 * the inherited notifySuccess and notifyFailed callbacks. startDownload checks the request,
 * records the URL in pendingUrls and hands a DownloadTask to the executor. The task runs the HTTP
 * request and streams the body to disk. The URL leaves the set once the streams are closed or the
 * request fails, so the set blocks queuing a URL again while it is in flight. pendingUrls is read
 * and written by both the calling thread and the worker threads, hence the synchronized wrapper.
 */
package app.cache.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.http.api.HttpClient;
import app.http.api.HttpResponse;
import app.helper.Logger;
import app.helper.TimeUtils;
import app.io.StreamUtils;
import app.net.NetworkUtils;
import textcodec.StringDecoder;
import textcodec.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends AbstractDownloadTask {
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    public Context appContext;
    /**
     * Three times TimeUtils.MILLIS_PER_MINUTE, passed to doRequest as the timeout for each task.
     */
    public static final int TIMEOUT_MS = 3 * TimeUtils.MILLIS_PER_MINUTE;

    public FileDownloader(Context context) {
        // Keeps the application context rather than the caller's, so a short-lived context passed
        // in is not held by the long-lived executor.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void startDownload(String url, String path, boolean preCache, boolean wifiOnly) {
        // A request fails at once with notifyFailed(url, -1) when the URL is already pending, when
        // wifiOnly is set and NetworkUtils reports no Wi-Fi, or when path is null or empty.
        if (!this.pendingUrls.contains(url) && (!wifiOnly || NetworkUtils.isWifi(this.appContext)) && !TextUtils.isEmpty(path)) {
            // Marked before queuing so that repeated calls for the same URL are refused until the
            // task removes it.
            this.pendingUrls.add(url);
            this.executor.execute(new FileDownloader.DownloadTask(url, path, preCache));
        } else {
            notifyFailed(url, -1);
        }
    }

    public class DownloadTask implements Runnable {
        public String url;
        public boolean preCache;
        public String filePath;

        public DownloadTask(String url, String filePath, boolean preCache) {
            this.url = url;
            this.filePath = filePath;
            this.preCache = preCache;
        }

        @Override
        public void run() {
            // A blocking request on the worker thread; a null response and a non-success response
            // both go to the failure branch below.
            HttpResponse response = (new HttpClient()).doRequest(HttpRequest.a(this.url), TIMEOUT_MS);
            if (response != null && response.isSuccess()) {
                InputStream in = response.getBody();
                // With a null body the copy and its finally block are skipped, and success is
                // still reported.
                if (in != null) {
                    FileOutputStream out = null;
                    try {
                        // Files.copy is only available from API 26
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(in, Paths.get(this.filePath),
                                    StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            // The loop for older releases reads at most 0x400 bytes per call into
                            // an 8192-byte buffer and writes exactly the count read, until read
                            // returns -1.
                            byte[] bytes = new byte[0x2000];
                            out = new FileOutputStream(this.filePath);
                            int c;
                            while ((c = in.read(bytes, 0, 0x400)) != -1) {
                                out.write(bytes, 0, c);
                            }
                        }
                    } catch (Exception ex) {
                        Logger.logError(StringDecoder.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 194) + ex.getMessage() + StringDecoder.decode(new byte[]{}, 14) + this.url);
                        FileDownloader.this.notifyFailed(this.url, -1);
                        // Returns before notifySuccess, so a failed copy reports only failure; the
                        // finally block still runs first.
                        return;
                    } finally {
                        StreamUtils.closeQuietly(out);
                        StreamUtils.closeQuietly(in);
                        // Runs after a successful copy and after a failed one. It closes both
                        // streams (out stays null on the Files.copy path) and releases the URL so
                        // it can be downloaded again.
                        if (FileDownloader.this.pendingUrls != null && !FileDownloader.this.pendingUrls.isEmpty()) {
                            FileDownloader.this.pendingUrls.remove(this.url);
                        }
                    }
                }
                // Reached after a completed copy or when the body was null.
                FileDownloader.this.notifySuccess(this.url, this.preCache);
            } else {
                // The logged message differs depending on whether there was a response and whether
                // it carried a message; either way the URL is then freed and failure is reported
                // with -1.
                if (response == null) {
                    Logger.logError(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 102));
                } else {
                    String errMsg;
                    String title;
                    if (TextUtils.isEmpty(response.getMessage())) {
                        errMsg = StringDecoder.decode(new byte[]{}, 214) + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 193) + this.url;
                        title = StringDecoder.decode(new byte[]{}, 131);
                    } else {
                        errMsg = StringDecoder.decode(new byte[]{}, 152) + response.getStatusCode() + StringDecoder2.decode(new byte[]{}, 108) + response.getMessage() + StringDecoder2.decode(new byte[]{}, 52) + this.url;
                        title = StringDecoder2.decode(new byte[]{}, 18);
                    }
                    Logger.logError(title, errMsg);
                }
                FileDownloader.this.pendingUrls.remove(this.url);
                FileDownloader.this.notifyFailed(this.url, -1);
            }
        }
    }
}
