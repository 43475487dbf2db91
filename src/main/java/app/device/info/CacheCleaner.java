/*
 * Deletes app storage directories on request. Each clear method resolves one directory, either
 * from the Context or from a path built around the package name, and hands it to
 * deleteRecursively, which empties the tree depth-first and then removes the directory itself.
 * clearAll runs the five Context-based clears in a fixed order, then any extra paths the caller
 * supplies.
 */
package app.device.info;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.common.text.core.codec.StringDecoder;
import app.common.text.core.codec.TextDecoder;

import java.io.File;

public class CacheCleaner {
    public static void clearDataDir(Context context) {
        // The path is plain string concatenation of a decoded prefix, the package name and a
        // decoded suffix, so any separators must come from the decoded parts.
        deleteRecursively(new File(TextDecoder.decode(new byte[] {}, 109) + context.getPackageName() + StringDecoder.decode(new byte[] {}, 180)));
    }

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals the decoded value. A
        // null getExternalCacheDir is ignored by deleteRecursively.
        if (Environment.getExternalStorageState().equals(TextDecoder.decode(new byte[] {}, 172))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearPackageDir(Context context) {
        deleteRecursively(new File(StringDecoder.decode(new byte[] {}, 31) + context.getPackageName() + StringDecoder.decode(new byte[] {}, 71)));
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * If one directory contains another, a later step finds its directory already gone and
     * deleteRecursively just returns. With no extra paths the loop is skipped.
     */
    public static void clearAll(Context context, String... paths) {
        clearCache(context);
        clearExternalCache(context);
        clearDataDir(context);
        clearPackageDir(context);
        clearFilesDir(context);
        for (String path : paths) {
            clearPath(path);
        }
    }

    // Deletes the directory's contents depth-first, logging each entry, then the directory itself
    public static void deleteRecursively(File dir) {
        // A plain file is ignored here, so passing a file path to clearPath deletes nothing.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error; the empty array skips the loop, but the
        // directory delete below is still attempted.
        File[] children = dir.listFiles();
        for (File child : children != null ? children : new File[0]) {
            Log.i(StringDecoder.decode(new byte[] {}, 223), StringDecoder.decode(new byte[] {}, 128) + child.getPath());
            // A failure on one child is logged, and the loop goes on with the next sibling.
            try {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    boolean success = child.delete();
                    Log.i(StringDecoder.decode(new byte[] {}, 192), TextDecoder.decode(new byte[] {}, 197) + success);
                }
            } catch (Exception e) {
                Log.i(TextDecoder.decode(new byte[] {}, 2), StringDecoder.decode(new byte[] {}, 215) + e.toString());
            }
        }
        // The result is ignored, so if any child survived, the directory stays without notice.
        dir.delete();
    }
}
