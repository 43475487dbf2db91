/*
 * Checks and deletes regular files by path; null or empty paths and directories count as missing.
 */
package app.io;

import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return isFileExists(path) && new File(path).delete();
    }
}
