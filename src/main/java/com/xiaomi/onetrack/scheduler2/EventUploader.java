/*
 * Uploads locally stored events to a server in batches. A single instance owns a background
 * handler thread, and postUpload passes upload requests to that thread's handler. uploadBatch
 * repeatedly reads records from EventStore up to a priority and sends each batch through
 * sendPayload, which serializes, gzips, encrypts and posts it. A batch is deleted from the store
 * only after the server answers with code 0, so failed batches stay stored.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.config2.SecretCipher;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ServerConfig;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;
import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader {
    private static final String LOG_PREFIX = null;
    private static final String THREAD_NAME = null;
    private static final String NO_HANDLER_MESSAGE = null;
    public static final String TAG = null;
    public static final String UPLOAD_KEY = null;
    public static final String PARSE_TAG = null;
    /**
     * Assigned once by the constructor; postUpload still checks it for null and logs instead of
     * posting.
     */
    private UploadHandler handler;

    /**
     * Private so that InstanceHolder is the only creator, which means a single handler thread is
     * started.
     */
    private EventUploader() {
        initHandlerThread();
    }

    private void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread(iiii11I1_2.i111i1iI(new byte[]{}, 131));
        // The thread must be started before getLooper, which blocks until the thread's looper
        // exists.
        handlerThread.start();
        this.handler = new UploadHandler(handlerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent callers reach the handler one at a time; both arguments go
     * to the handler unchanged.
     */
    public synchronized void postUpload(int uploadType, boolean immediately) {
        UploadHandler uploadHandler = this.handler;
        if (uploadHandler != null) {
            uploadHandler.scheduleMessage(uploadType, immediately);
        } else {
            Logger.error(i111i1iI.i111i1iI(new byte[]{}, 125), iiii11I1_2.i111i1iI(new byte[]{}, 44));
        }
    }

    /**
     * Returns true only when the response's code field is 0. A response without that field also
     * counts as success, because optInt falls back to 0. Malformed JSON is caught and yields
     * false.
     */
    private boolean parseResponse(String response) {
        boolean success = false;
        try {
            JSONObject jSONObject = new JSONObject(response);
            int code = jSONObject.optInt(i111i1iI.i111i1iI(new byte[]{}, 167));
            if (code == 0) {
                Logger.debug(i111i1iI.i111i1iI(new byte[]{}, 203), i111i1iI.i111i1iI(new byte[]{}, 238));
                // Passes the whole response object to the other ConfigManager, the one in the
                // config package, not config2.
                com.xiaomi.onetrack.config.ConfigManager.submitObject(jSONObject);
                success = true;
            } else if (code == -3) {
                byte[] bArr = {7, 119, 27, 116, 21, 113, 20, 102, 35, 77, 42, 67, 45, 72};
                Logger.error(iiii11I1_2.i111i1iI(bArr, 82), i111i1iI.i111i1iI(new byte[]{}, 123));
                // The batch counts as failed here, so uploadBatch returns false and keeps its
                // records.
                ConfigManager.getInstance().fetchConfig();
            } else {
                byte[] bArr = {68, 88, 48, 82, 102, 104, 57, 55, 72, 109, 119, 112, 82, 121, 66, 74, 74, 48, 73, 61, 10};
                Logger.error(i111i1iI.i111i1iI(bArr, 88), iiii11I1_2.i111i1iI(new byte[]{}, 207) + code);
            }
        } catch (Exception e) {
            Logger.error(i111i1iI.i111i1iI(new byte[]{}, 158), iiii11I1_2.i111i1iI(new byte[]{}, 210), e);
        }
        return success;
    }

    /**
     * Loops query, send, delete. It returns true when no records remain or the last batch has been
     * deleted, and false as soon as a send fails. For example, with three batches where the second
     * send fails, the first is deleted, the second and third stay stored, and the result is false.
     */
    public boolean uploadBatch(int maxPriority) {
        Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 83), iiii11I1_2.i111i1iI(new byte[]{}, 169));
        // Upload stored batches until the store reports the last one
        while (true) {
            QueryResult queryRecords = EventStore.getInstance().queryRecords(maxPriority);
            if (queryRecords == null) {
                Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 254), i111i1iI.i111i1iI(new byte[]{}, 171) + maxPriority);
                return true;
            }
            ArrayList<Long> arrayList = queryRecords.ids;
            boolean sendPayload = sendPayload(queryRecords.data);
            Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 3), i111i1iI.i111i1iI(new byte[]{}, 231) + sendPayload);
            if (!sendPayload) {
                return false;
            }
            // Deleting only after a successful send keeps unsent records. If no row is deleted,
            // the loop stops rather than querying again, then logs an error with a Throwable for
            // its stack trace and still returns true.
            if (EventStore.getInstance().deleteByIds(arrayList) == 0) {
                break;
            } else if (queryRecords.isLast) {
                Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 98), i111i1iI.i111i1iI(new byte[]{}, 55) + maxPriority);
                return true;
            }
        }
        Logger.error(i111i1iI.i111i1iI(new byte[]{}, 204), iiii11I1_2.i111i1iI(new byte[]{}, 96), new Throwable());
        return true;
    }

    /**
     * Any exception yields false. If gzip fails it returns null, encrypt then returns null, and
     * body.length throws, which lands in the catch.
     */
    private boolean sendPayload(JSONArray events) {
        boolean success = false;
        try {
            String uploadUrl = ServerConfig.getInstance().getUploadUrl();
            String payload = events.toString();
            Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 184), iiii11I1_2.i111i1iI(new byte[]{}, 190) + payload);
            // Compression must come before encryption, because encrypted bytes would no longer
            // compress.
            byte[] body = encrypt(gzip(payload));
            Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 97), i111i1iI.i111i1iI(new byte[]{}, 255) + payload.length() + i111i1iI.i111i1iI(new byte[]{}, 82) + body.length);
            String response = HttpUtils.postBytes(uploadUrl, body);
            Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 90), i111i1iI.i111i1iI(new byte[]{}, 196) + response);
            // A null or empty response counts as failure without being parsed.
            if (!TextUtils.isEmpty(response)) {
                success = parseResponse(response);
            }
            return success;
        } catch (Exception e) {
            Logger.error(i111i1iI.i111i1iI(new byte[]{}, 97), iiii11I1_2.i111i1iI(new byte[]{}, 197), e);
            return false;
        }
    }

    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger.error(iiii11I1_2.i111i1iI(new byte[]{}, 220), iiii11I1_2.i111i1iI(new byte[]{}, 191));
            return null;
        }
        // The key is the first config value, decoded from Base64.
        return SecretCipher.encrypt(data, Base64Util.decode(ConfigManager.getInstance().getConfigValues()[0]));
    }

    private static byte[] gzip(String str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            // The buffer starts at the uncompressed byte length, which compressed JSON usually
            // fits within.
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(i111i1iI.i111i1iI(new byte[]{}, 170)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(i111i1iI.i111i1iI(new byte[]{}, 100)));
            // finish writes the remaining compressed data and the gzip trailer; without it,
            // toByteArray would return truncated output.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger.error(iiii11I1_2.i111i1iI(new byte[]{}, 114), i111i1iI.i111i1iI(new byte[]{}, 36) + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first used, and JVM class
     * initialization makes that creation thread-safe and lazy.
     */
    public static class InstanceHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        private InstanceHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return InstanceHolder.getInstance();
    }
}
