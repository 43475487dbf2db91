/*
 * Listens for connectivity broadcasts, registered through the event reporter's context, and asks
 * the report cache to upload its stored records on each one.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.analytics.event.EventReporter;
import app.db.ReportCache;

// Uploads the stored event rows whenever the network comes back
public class AnalyticsService extends BroadcastReceiver {

    public static AnalyticsService instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one receiver.
     */
    public static synchronized AnalyticsService getInstance() {
        if (instance == null) {
            instance = new AnalyticsService();
        }
        return instance;
    }

    public void start() {
        EventReporter.getInstance().context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so a broadcast for a lost connection also starts an upload.
        ReportCache.getInstance().uploadRecords();
    }
}
