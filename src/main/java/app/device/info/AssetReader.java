/*
 * Reads text files bundled in the app's assets, first checking that the asset is listed in its
 * directory, so a missing file yields an empty string instead of an exception. readAssetText
 * relies on assetExists, which lists the parent directory through AssetManager and compares entry
 * names exactly.
 */
package app.device.info;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends Singleton {

    public AssetReader() {
    }

    public static String readAssetText(String filePath, Context context) {
        if (assetExists(filePath, context)) {
            try {
                AssetManager assets = context.getAssets();
                InputStream is = assets.open(filePath);
                // The buffer is sized from available() and filled by one read, so the whole asset
                // is expected to be readable at once.
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                // Newer platforms use StandardCharsets; older ones look the charset up by its
                // decoded name.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new String(buffer, StandardCharsets.UTF_8) : new String(buffer, Charset.forName(StringDecoder2.decode(new byte[]{}, 247)));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    public static boolean assetExists(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        AssetManager assets = context.getAssets();

        try {
            String dirName = "";
            // Only a marker found past index 0 splits the path; otherwise dirName stays empty and
            // the asset root is listed. E.g. with the marker at index 3, the directory is chars
            // 0–2 and the name starts at index 4.
            if (filePath.lastIndexOf(StringDecoder.decode(new byte[]{}, 207)) > 0) {
                dirName = filePath.substring(0, filePath.lastIndexOf(StringDecoder2.decode(new byte[]{}, 132)));
                filePath = filePath.substring(filePath.lastIndexOf(StringDecoder2.decode(new byte[]{}, 174)) + 1, filePath.length());
            }

            String[] arr = assets.list(dirName);
            if (arr != null && arr.length != 0) {
                for (int i = 0; i < arr.length; ++i) {
                    String name = arr[i];
                    if (name.equals(filePath)) {
                        return true;
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
