/*
 * A Runnable that deletes stored rows older than a cut-off of midnight seven days ago. It then
 * counts what remains and reports to RetryPolicy whether the store is empty. The whole job runs
 * while holding the EventStore helper's monitor.
 */
package com.xiaomi.onetrack.scheduler2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.util.Logger;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

import java.util.Calendar;

public class ExpiredDataCleanTask implements Runnable {
    public final EventStore manager;

    public ExpiredDataCleanTask(EventStore eventStore) {
        this.manager = eventStore;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The same helper object is locked for the query, the delete and the count, so other code
        // that synchronizes on it cannot interleave with this cleanup.
        synchronized (EventStore.getHelper(this.manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getHelper(this.manager).getWritableDatabase();
                // Cut-off: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a negative day rolls back into the previous
                // year: on day 3 of a year, setting day -4 gives a date late in the prior
                // December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 188);
                // The single selection argument is the cut-off in epoch milliseconds, and it is
                // bound to both the query and the delete.
                String[] selectionArgs = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StringDecoder2.decode(new byte[]{}, 48),
                        new String[]{}, selection, selectionArgs, null, null,
                        StringDecoder.decode(new byte[]{}, 144));
                // The delete runs only when the query found at least one matching row.
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 132), selection, selectionArgs);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 81) + deleted);
                }
                // The count comes from EventStore.getInstance(), not from this.manager.
                long count = EventStore.getInstance().count();
                RetryPolicy.setStoreEmpty(count == 0L);
                Logger.debug(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 149) + count);
            } catch (Exception e) {
                // Failures are logged as a warning, and the finally block still closes the cursor.
                Logger.warn(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 89) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
