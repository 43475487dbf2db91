/*
 * Keeps a per-day log file in the app's files directory. appendRecord writes each tag and message
 * as a JSON record that is encrypted with EventStore.encrypt and Base64-encoded, one record per
 * line. readLogs reverses those steps for today's file only. Two volatile flags, hasLogs and
 * uploading, gate uploadLogs, which starts a LogUploadTask that reads the logs, passes them to the
 * callback, deletes the files and clears uploading. Marker files in the files directory drive
 * isFirstLaunch and setUploadMarker.
 */
package com.xiaomi.onetrack.scheduler2;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogFileManager {
    public static final String EXT = StringDecoder2.decode(new byte[]{}, 83);
    private static final String FLAG_FILE_NAME_A = StringDecoder.decode(new byte[]{}, 11);
    private static final String FLAG_FILE_NAME_B = StringDecoder.decode(new byte[]{}, 235);
    public static final long LEVEL_FULL = 2;
    public static final long LEVEL_NONE = 0;
    public static final long LEVEL_PARTIAL = 1;
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 180);
    private static boolean enabled = false;
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 246);
    /**
     * Starts true, so the first upload check passes before any directory scan has been done;
     * deleteOldFiles clears it when no files remain.
     */
    private static volatile boolean hasLogs = true;
    private static volatile boolean uploading = false;
    /**
     * This is a single shared formatter, and every shown use of it is inside a method that locks
     * LogFileManager.class.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 9));

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isFirstLaunch() {
        return !new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 205)).exists();
    }

    private static String getLogDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 60);
    }

    public static void writeLog(String tag, String message) {
        appendRecord(tag, message);
    }

    public static boolean setUploading(boolean value) {
        uploading = value;
        return value;
    }

    public static boolean canUpload() {
        // Returns true only when no upload is running and logs are believed to exist.
        return (uploading || !hasLogs) ? false : true;
    }

    public static synchronized List<JSONObject> readLogs() {
        // Only the file named for today's date is read; files from earlier days are never
        // returned.
        File file = new File(getLogDir(), String.format(fileNameFormat, dateFormat.format(new Date())));
        if (!file.exists()) {
            // A missing file gives null, while a file that exists but cannot be read gives a
            // possibly empty list, so callers must handle both.
            return null;
        }
        List<JSONObject> arrayList = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Each line is Base64-decoded, decrypted and parsed. The first bad line ends the
                // loop through the catch block, and the records parsed before it are kept.
                arrayList.add(new JSONObject(EventStore.decrypt(Base64Util.decode(readLine))));
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 137) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Keep only the most recent 100 records
        if (arrayList.size() > 100) {
            // With 250 records this keeps subList(150, 250), the last 100 lines written.
            arrayList = arrayList.subList(arrayList.size() - 100, arrayList.size());
        }
        if (arrayList.size() > 0) {
            // This only ever sets the flag; an empty result leaves it unchanged.
            hasLogs = true;
        }
        return arrayList;
    }

    public static void writeLogAsync(String tag, String message) {
        // The write runs on TaskExecutor, so the caller returns before the record is on disk.
        TaskExecutor.execute(new LogWriteTask(tag, message));
    }

    public static synchronized void uploadLogs(LogCallback logCallback) {
        synchronized (LogFileManager.class) {
            // The upload starts only if canUpload passes, a callback is given and the marker
            // checked by isFirstLaunch is absent. Setting uploading before queuing the task makes
            // later calls fail canUpload until LogUploadTask calls setUploading(false).
            if (canUpload() && logCallback != null && isFirstLaunch()) {
                uploading = true;
                TaskExecutor.execute(new LogUploadTask(logCallback));
            }
        }
    }

    public static synchronized void deleteOldFiles(boolean deleteAll) {
        synchronized (LogFileManager.class) {
            try {
                File file = new File(getLogDir());
                if (!file.exists() || !file.isDirectory()) {
                    // A missing log directory is treated as having no logs.
                    hasLogs = false;
                } else {
                    String format = String.format(fileNameFormat, dateFormat.format(new Date()));
                    File[] listFiles = file.listFiles();
                    // Today's file is kept unless everything should go
                    for (int i = 0; i < listFiles.length; i++) {
                        // Only regular files are removed. Today's file is matched by a
                        // case-insensitive name comparison and is spared unless deleteAll is true.
                        if (listFiles[i].isFile() && (deleteAll || !listFiles[i].getName().equalsIgnoreCase(format))) {
                            listFiles[i].delete();
                        }
                    }
                    // The directory is listed again after deleting; if today's file survives,
                    // hasLogs keeps its current value.
                    if (file.listFiles().length == 0) {
                        hasLogs = false;
                    }
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 152) + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void setUploadMarker(boolean z) {
        File file = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 163));
        File file2 = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 174));
        try {
            // On success exactly one of the two marker files exists: the first for true, the
            // second for false.
            if (z) {
                file.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 29) + z + StringDecoder2.decode(new byte[]{}, 142), e);
        }
    }

    private static synchronized void appendRecord(String tag, String message) {
        synchronized (LogFileManager.class) {
            String format = dateFormat.format(new Date());
            File file = new File(getLogDir(), String.format(fileNameFormat, format));
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                if (!file.exists()) {
                    // The parent directories are created first when they are missing, because
                    // createNewFile fails without them.
                    if (file.getParentFile().exists()) {
                        file.createNewFile();
                    } else {
                        new File(file.getParentFile().getAbsolutePath()).mkdirs();
                        file.createNewFile();
                    }
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 108), tag);
                jSONObject.put(StringDecoder.decode(new byte[]{}, 226), message);
                byte[] encrypted = EventStore.encrypt(jSONObject.toString());
                // The file is opened in append mode, so earlier records from the same day are
                // kept.
                fileWriter = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(Base64Util.encode(encrypted));
                bufferedWriter.newLine();
                // The flag is set before the writers are closed in finally, so it marks a write
                // that was attempted.
                hasLogs = true;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 182) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(bufferedWriter);
                IoUtils.closeQuietly(fileWriter);
            }
        }
    }
}
