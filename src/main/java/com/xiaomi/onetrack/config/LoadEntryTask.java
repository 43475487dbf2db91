/*
 * Reads one cached configuration row for a given key from the manager's SQLite database and turns
 * it into a CacheEntry. It runs as a Callable so callers can submit it to an executor and wait on
 * the result. The result is null when no row matches or the query or JSON parsing throws; the
 * cursor is closed on every exit path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import guard.text.text.codec.codec.StringDecoder;
import guard.text.text.codec.codec.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class LoadEntryTask implements Callable {
    public final ConfigManager2 manager;
    public final String key;

    public LoadEntryTask(ConfigManager2 configManager, String key) {
        this.manager = configManager;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        return load();
    }

    /**
     * Only the first matching row is used; later rows for the same key are ignored.
     */
    public CacheEntry load() throws Exception {
        CacheEntry cacheEntry;
        boolean failed = false;
        Cursor cursor = null;
        try {
            try {
                SQLiteDatabase writableDatabase = ConfigManager2.getDbHelper(this.manager).getWritableDatabase();
                // The key is passed as a selection argument rather than concatenated, so its
                // content cannot change the query shape.
                cursor = writableDatabase.query(StringDecoder2.decode(new byte[]{}, 191), null, StringDecoder2.decode(new byte[]{}, 235), new String[]{this.key}, null, null, null);
                int columnIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 162));
                int columnIndex2 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 79));
                int columnIndex3 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 64));
                int columnIndex4 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 239));
                // moveToNext on a fresh cursor positions on the first row, so false means the key
                // has no stored row.
                if (cursor.moveToNext()) {
                    cacheEntry = new CacheEntry();
                    cacheEntry.key = cursor.getString(columnIndex);
                    String string = cursor.getString(columnIndex2);
                    // An empty or null stored body leaves json null, and the sample rate below is
                    // then derived from a null object.
                    if (!TextUtils.isEmpty(string)) {
                        cacheEntry.json = new JSONObject(string);
                    }
                    cacheEntry.sampleRate = ConfigManager2.percentOf(cacheEntry.json);
                    cacheEntry.etag = cursor.getString(columnIndex3);
                    cacheEntry.timestamp = cursor.getLong(columnIndex4);
                } else {
                    cacheEntry = null;
                }
            } catch (Exception e) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 244), e.getMessage());
                failed = true;
                cacheEntry = null;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 61));
                }
            }
            throw th;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception unused) {
                // each outcome (query failure, entry found, no row) logs its own close failure
                if (failed) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 157));
                } else if (cacheEntry != null) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 56));
                } else {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 142));
                }
            }
        }
        return cacheEntry;
    }
}
