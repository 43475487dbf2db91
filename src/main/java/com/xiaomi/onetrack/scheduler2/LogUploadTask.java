/*
 * A Runnable that empties the log store into a LogCallback. It reads today's records from
 * LogFileManager, calls onLog with each record's two fields, deletes every log file, and then
 * clears the uploading flag so that a later uploadLogs call can start again.
 */
package com.xiaomi.onetrack.scheduler2;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class LogUploadTask implements Runnable {
    public final LogCallback callback;

    public LogUploadTask(LogCallback logCallback) {
        this.callback = logCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            List<JSONObject> readLogs = LogFileManager.readLogs();
            if (readLogs != null && readLogs.size() > 0) {
                Iterator<JSONObject> it = readLogs.iterator();
                while (it.hasNext()) {
                    JSONObject next = it.next();
                    // optString does not throw on a missing key, so a record without either field
                    // is still passed to the callback.
                    this.callback.onLog(next.optString(StringDecoder.decode(new byte[]{}, 125)), next.optString(StringDecoder2.decode(new byte[]{}, 45)));
                }
            }
            // Every file is deleted, today's included, even when readLogs returned null or an
            // empty list.
            LogFileManager.deleteOldFiles(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 215) + e.toString());
        }
        // This sits outside the try block, so the flag is cleared even after an exception; without
        // it, canUpload would stay false for the rest of the process.
        LogFileManager.setUploading(false);
    }
}
