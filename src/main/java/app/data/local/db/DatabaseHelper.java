package app.data.local.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Copies the app's databases into its external files folder, where they can be read from outside the app
public class DatabaseHelper {

    public static void save(Context context) throws IOException {
        File target = context.getExternalFilesDir(null);
        if (target == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (String name : context.databaseList()) {
            try (InputStream in = new FileInputStream(context.getDatabasePath(name));
                 OutputStream out = new FileOutputStream(new File(target, name))) {
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
