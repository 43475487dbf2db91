package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import app.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetCacheLoader {

    // the texts of the asset files in the folder dir
    public static List<String> loadEntries(Context context, String dir) {
        List<String> entries = new ArrayList<>();
        if (TextUtils.isEmpty(dir)) {
            return entries;
        }
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                for (String name : names) {
                    entries.add(new String(StreamUtils.readBytes(context.getAssets().open(dir + "/" + name)), "UTF-8"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }

    // the text of the cached copy of a file in the app's files folder, "" when there is none
    public static String readContent(Context context, String name) {
        if (TextUtils.isEmpty(name) || !new File(context.getFilesDir(), name).isFile()) {
            return "";
        }
        try {
            return new String(StreamUtils.readBytes(new FileInputStream(new File(context.getFilesDir(), name))), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
