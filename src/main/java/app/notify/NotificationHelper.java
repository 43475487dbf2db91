/*
 * App-wide singleton on the application context that computes CRC32 values of byte arrays and
 * cancels notifications by tag.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import java.util.zip.CRC32;

// Download notifications and the download ids made from URLs.
public class NotificationHelper {
    private static NotificationHelper instance;
    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * A CRC32 value lies in the range 0 to 2^32 − 1, hence the long result.
     */
    public long hashBytes(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /**
     * Cancels only the notification posted with this tag and id 0.
     */
    public void cancelByTag(String tag) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, 0);
    }
}
