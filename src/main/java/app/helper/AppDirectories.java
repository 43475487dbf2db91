/*
 * Builds directory paths under the app's external or internal files area, creating the directory
 * tree on first use, and returns the absolute path string for callers to write into.
 */
package app.helper;

import android.content.Context;

import app.strings.StringDecoder;

import java.io.File;

public final class AppDirectories {

    public static String getExternalDir(Context context) {
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath(),
                StringDecoder.decode(new byte[]{}, 89));

        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * subDir is resolved relative to getFilesDir(), so a nested value such as "a/b" has both
     * levels created by mkdirs.
     */
    public static String getFilesSubDir(Context context, String subDir) {
        File file = new File(context.getFilesDir(), subDir);

        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

}
