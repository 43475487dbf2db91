/*
 * Runs a periodic flush and upload on the shared scheduler. Each run first moves events held by
 * RemoteConfig into ReportCache rows, then asks ReportCache to upload stored rows.
 */
package app.analytics.event;

import app.db.ReportCache;
import app.helper.ThreadPools;
import app.settings.store.ConfigStore;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Every upload interval (seconds), stores the held events and uploads the rows
public class EventWorker {

    public static EventWorker instance;
    private ScheduledFuture<?> future;

    public static synchronized EventWorker getInstance() {
        if (instance == null) {
            instance = new EventWorker();
        }
        return instance;
    }

    public synchronized void start() {
        // Once scheduled, further calls return here, so the interval is read only on the first
        // call.
        if (future != null) {
            return;
        }
        // The interval is in seconds; with fixed delay the first run waits one full interval and
        // each later run starts that long after the previous one ends.
        int interval = ConfigStore.getInstance().getUploadInterval();
        future = ThreadPools.scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    public void execute() {
        // Flush comes first so events held since the last run are already rows when the upload
        // query reads the table.
        RemoteConfig.getInstance().flush();
        ReportCache.getInstance().uploadRecords();
    }
}
