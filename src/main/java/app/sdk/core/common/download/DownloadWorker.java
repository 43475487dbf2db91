/*
 * WorkManager job that reads a URL, a file path, a task id, a resume flag and a retry limit from
 * its input, streams the response into the file and posts a DownloadEvent on the default EventBus.
 * Success posts DONE; a failure asks for a retry while attempts remain and posts FAILED only on
 * the last one. The input keys come from StringDecoder.
 */
package app.sdk.core.common.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.shared.strings.common.codec.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

// Downloads the URL that CacheItem.enqueue hands on into its file, then posts a DownloadEvent.
public class DownloadWorker extends Worker {

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String url = data.getString(StringDecoder.decode(new byte[]{}, 68));
        String path = data.getString(StringDecoder.decode(new byte[]{}, 22));
        long id = data.getLong(StringDecoder.decode(new byte[]{}, 221), 0);
        boolean resumable = data.getBoolean(StringDecoder.decode(new byte[]{}, 65), false);
        int maxRetries = data.getInt(StringDecoder.decode(new byte[]{}, 122), 1);
        File file = new File(path);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Resuming is tried only for a resumable task whose file already holds bytes; the
            // Range header then asks for the rest, e.g. 4096 bytes on disk sends bytes=4096-.
            boolean resume = resumable && file.length() > 0;
            if (resume) {
                connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
            }
            // getResponseCode sends the request; only a 206 reply appends to the file, and any
            // other reply rewrites it from the start.
            resume = resume && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, resume)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.DONE, file.getPath()));
            return Result.success();
        } catch (Exception e) {
            // Attempts count from 0, so with maxRetries 1 the first failure retries and the second
            // posts FAILED.
            if (getRunAttemptCount() < maxRetries) {
                return Result.retry();
            }
            EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.FAILED, file.getPath()));
            return Result.failure();
        }
    }
}
