/*
 * Keeps a network-corrected clock. sync() posts a task to the shared executor that asks each host
 * in turn through NtpClient and stops at the first success. On success it stores the
 * elapsed-realtime moment of the sync and a wall-clock offset, and now() extrapolates from that
 * pair. Until a sync succeeds, now() falls back to the device clock. The background task writes
 * the fields that callers of now() read.
 */
package app.device.info;

import android.os.SystemClock;

import app.task.ExecutorManager;
import app.common.text.codec.strings.StringDecoder2;

import java.util.Date;

public class TimeSyncer {
    public static String TAG = "DNTimeUtils";
    public static TimeSyncer instance;
    public long syncElapsed;
    public long syncOffset;
    public boolean synced = false;
    /**
     * Empty by default, so sync() asks no host until this array is filled in.
     */
    public String[] hosts = {};

    public static TimeSyncer getInstance() {
        if (instance == null) {
            instance = new TimeSyncer();
        }
        return instance;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date now() {
        long e = elapsedRealtime();

        // Zero means no sync yet, and currentTimeMillis minus elapsedRealtime plus e comes out as
        // roughly the plain device time.
        if (syncElapsed == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + e);
        } else {
            // Adds the time passed since the sync to the stored offset, e.g. synced at elapsed
            // 10,000 and now at 12,500 adds 2,500 ms.
            return new Date(e - syncElapsed + syncOffset);
        }
    }

    public void sync() {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();

                for (String host : hosts) {
                    if (client.requestTime(host, 30000)) {
                        long offset = (client.getCorrectedTime() +
                                elapsedRealtime() -
                                client.getResponseElapsedRealtime()) / 1000;
                        LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 237) + offset);
                        syncElapsed = elapsedRealtime();
                        syncOffset = +System.currentTimeMillis() + client.getClockOffset();
                        synced = true;
                        // Stops at the first host that answers, so the later hosts are never
                        // contacted.
                        break;
                    }
                }
            }
        });
    }
}
