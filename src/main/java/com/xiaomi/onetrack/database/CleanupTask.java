/*
 * Deletes stored event rows older than midnight seven days ago, then logs the remaining record
 * count when debug logging is on. It runs as a Runnable and locks the object returned by
 * EventDatabase.getHelper, so it runs one at a time with other code that locks that same object.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import guard.strings.runtime.codec.core.StringDecoder;
import guard.strings.runtime.codec.core.StringDeobfuscator;

import java.util.Calendar;

public class CleanupTask implements Runnable {
    public final EventDatabase helper;

    public CleanupTask(EventDatabase eventDatabase) {
        this.helper = eventDatabase;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (EventDatabase.getHelper(this.helper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(this.helper).getWritableDatabase();
                // Cutoff: midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Calendar fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND; milliseconds are kept, so a run at 15:42:10.500 on day 100 yields day 93
                // at 00:00:00.500.
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String selection = StringDeobfuscator.decode(new byte[]{}, 115);
                String[] selectionArgs = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StringDeobfuscator.decode(new byte[]{}, 73), new String[0], selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 208));
                // The query only checks whether any row matches; the delete reuses the same
                // selection and argument.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 75), selection, selectionArgs);
                    Logger.info(StringDecoder.decode(new byte[]{}, 147), StringDeobfuscator.decode(new byte[]{}, 100) + delete);
                }
                if (Logger.debugEnabled) {
                    Logger.info(StringDeobfuscator.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 123) + this.helper.getRecordCount());
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the cursor is still closed in finally.
                Logger.error(StringDecoder.decode(new byte[]{}, 205), StringDeobfuscator.decode(new byte[]{}, 79) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
