/*
 * Stores analytics event records in an on-device SQLite database behind a lazily created
 * singleton, and every read and write locks on the shared DatabaseHelper. New events go through
 * insertAsync, which queues a QueryTask on BackgroundExecutor; the static insert bridge then
 * reaches the private insertRecord. A sender calls queryRecords to pull a batch of at most 100 due
 * rows, then removes them with deleteByIds or changes them per id with updateRecords. Building the
 * singleton also queues a CleanupTask, and deleteExpired purges the rows that match a retry-count
 * selection.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.entry.EventRecord;
import com.xiaomi.onetrack.scheduler.QueryResult;
import com.xiaomi.onetrack.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger;

import guard.strings.codec.runtime.decode.AltStringDecoder;
import guard.strings.codec.runtime.decode.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDatabase {
    private static final String TAG = null;
    private static final int MAX_DB_SIZE = 200 * 1024;
    /**
     * Largest number of records one queryRecords call returns; the scan stops as soon as this many
     * due rows are collected.
     */
    private static final int BATCH_SIZE = 100;
    /**
     * The same value 4 appears as a literal in isDue and as the bound argument in deleteExpired.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final int MAX_RECORD_AGE = 300;
    private static final String DB_NAME = null;
    private static final int MAX_AGE_DAYS = 7;
    private static EventDatabase instance;

    private final DatabaseHelper helper;

    /**
     * Opens the database file at schema version 1 and creates the table with one statement in
     * onCreate; onUpgrade does nothing, so raising DB_VERSION leaves existing tables unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_CATEGORY = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_PAYLOAD = null;
        public static final String COLUMN_SOURCE = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_STATE = null;

        public DatabaseHelper(Context context) {
            super(context, AltStringDecoder.decode(new byte[]{}, 103), (SQLiteDatabase.CursorFactory) null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(StringDecoder.decode(new byte[]{}, 85));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }

    /**
     * The helper is assigned before scheduleInit, because the queued CleanupTask receives this
     * instance and may run before the constructor returns.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.helper = new DatabaseHelper(context);
        scheduleInit();
    }

    /**
     * Builds the instance on first use with the application context from AppContext, so callers
     * need not call initInstance first.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            initInstance(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking on the class object ensures that concurrent first calls construct
     * only one EventDatabase.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Returns at once; the insert happens on the background executor, and a failure to post is
     * only logged, so the caller never sees an error.
     */
    public void insertAsync(EventData eventData) {
        try {
            BackgroundExecutor.post(new QueryTask(this, eventData));
        } catch (Throwable t) {
            Logger.info(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 216) + t.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 when the record fails isValid or any throwable occurs; invalid
     * records never touch the database.
     */
    private long insertRecord(EventRecord eventRecord) {
        synchronized (this.helper) {
            try {
                if (!eventRecord.isValid()) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 174), AltStringDecoder.decode(new byte[]{}, 87) + eventRecord.getKey());
                    return -1;
                }
                SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(AltStringDecoder.decode(new byte[]{}, 76), eventRecord.getContent());
                contentValues.put(AltStringDecoder.decode(new byte[]{}, 91), eventRecord.getExtra());
                contentValues.put(StringDecoder.decode(new byte[]{}, 209), eventRecord.getKey());
                contentValues.put(AltStringDecoder.decode(new byte[]{}, 131), Long.valueOf(eventRecord.getTime()));
                contentValues.put(AltStringDecoder.decode(new byte[]{}, 185), eventRecord.getName());
                // SQLiteDatabase.insert returns -1 on a constraint or I/O failure instead of
                // throwing, so -1 can come from here as well as from the catch.
                long insert = writableDatabase.insert(AltStringDecoder.decode(new byte[]{}, 45), (String) null, contentValues);
                Logger.info(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 244) + insert);
                // In debug mode this runs an extra count query while the helper lock is still
                // held.
                if (Logger.debugEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 71), AltStringDecoder.decode(new byte[]{}, 170) + getRecordCount());
                }
                return insert;
            } catch (Throwable t) {
                Logger.info(AltStringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 23) + t.getMessage());
                return -1;
            }
        }
    }

    /**
     * Returns null on any error, so callers must check for null before reading the batch.
     */
    public QueryResult queryRecords() {
        synchronized (this.helper) {
            Cursor cursor = null;
            try {
                // Reads every row in the order given by the last argument; only rows that pass
                // isDue are kept, so not-yet-due rows are skipped rather than ending the scan.
                cursor = this.helper.getReadableDatabase().query(AltStringDecoder.decode(new byte[]{}, 240), null, null, null, null, null, AltStringDecoder.decode(new byte[]{}, 182));
                int columnIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 54));
                // The indexes looked up here are discarded, and the payload-like columns are never
                // copied into the records.
                cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 210));
                cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 229));
                int nameIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 183));
                int timeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 142));
                int keyIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 64));
                int retryCountIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 164));
                ArrayList arrayList = new ArrayList();
                long currentTimeMillis = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    // If the retry-count column were missing, getColumnIndex would give -1 and
                    // getInt would throw, which the generic catch turns into a null result.
                    int retryCount = cursor.getInt(retryCountIndex);
                    long timestamp = cursor.getLong(timeIndex);
                    if (isDue(currentTimeMillis, timestamp, retryCount)) {
                        int id = cursor.getInt(columnIndex);
                        String string = cursor.getString(keyIndex);
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setKey(string);
                        // The row's integer id is stored through setType, so the ids later passed
                        // to deleteByIds and updateRecords come from here.
                        eventRecord.setType(id);
                        eventRecord.setName(cursor.getString(nameIndex));
                        eventRecord.setTime(timestamp);
                        eventRecord.setRetryCount(retryCount);
                        arrayList.add(eventRecord);
                        count++;
                        if (count >= BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // drained tells the caller whether another query could return more. Example: with
                // 250 due rows, the loop breaks at 100 with the cursor on row 100, isAfterLast is
                // false, and drained stays false. If no row is due, the list is empty and drained
                // is true even though rows remain.
                boolean drained = false;
                if (arrayList.size() > 0) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 144) + arrayList.size());
                    if (cursor.isAfterLast()) {
                        Logger.info(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 217));
                        drained = true;
                    }
                } else {
                    drained = true;
                }
                QueryResult queryResult = new QueryResult(count, arrayList, drained);
                return queryResult;
            } catch (SQLiteBlobTooBigException e) {
                // A row too large for the cursor window makes the table unreadable, so the whole
                // table is emptied rather than failing on every later query.
                Logger.warn(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 225), e);
                clearTable();
                return null;
            } catch (Exception e) {
                Logger.debug(AltStringDecoder.decode(new byte[]{}, 122), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Each id gets its own formatted statement inside one
     * transaction, so if any statement throws, endTransaction runs without
     * setTransactionSuccessful and none of the changes commit.
     */
    public void updateRecords(ArrayList<Integer> arrayList) {
        synchronized (this.helper) {
            try {
                if (arrayList != null) {
                    if (arrayList.size() > 0) {
                        // The result of this call is not used.
                        StringDecoder.decode(new byte[]{}, 74);
                        SQLiteDatabase database = null;
                        try {
                            database = this.helper.getWritableDatabase();
                            database.beginTransaction();
                            Iterator<Integer> it = arrayList.iterator();
                            while (it.hasNext()) {
                                database.execSQL(String.format(StringDecoder.decode(new byte[]{}, 23), new Object[]{StringDecoder.decode(new byte[]{}, 12), AltStringDecoder.decode(new byte[]{}, 146), AltStringDecoder.decode(new byte[]{}, 85), AltStringDecoder.decode(new byte[]{}, 191), Integer.valueOf(it.next().intValue())}));
                            }
                            database.setTransactionSuccessful();
                            try {
                                database.endTransaction();
                                // The database is closed after every call, so the next
                                // getWritableDatabase reopens it.
                                database.close();
                                return;
                            } catch (Exception e) {
                                Logger.warn(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
                                return;
                            }
                        } catch (Exception e) {
                            Logger.warn(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 90) + e.getMessage());
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                    return;
                                } catch (Exception closeError) {
                                    Logger.warn(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 158) + closeError.getMessage());
                                    return;
                                }
                            } else {
                                return;
                            }
                        } catch (Throwable t) {
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception closeError) {
                                    Logger.warn(AltStringDecoder.decode(new byte[]{}, 254), AltStringDecoder.decode(new byte[]{}, 41) + closeError.getMessage());
                                }
                            }
                            throw t;
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.info(StringDecoder.decode(new byte[]{}, 20), AltStringDecoder.decode(new byte[]{}, 250) + t.getMessage());
            }
        }
    }

    /**
     * Returns the number of rows deleted, or 0 for a null or empty list or on any exception,
     * including a null element in the list.
     */
    public int deleteByIds(ArrayList<Integer> arrayList) {
        synchronized (this.helper) {
            if (arrayList != null) {
                if (arrayList.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                        // The capacity is only a starting guess based on the digit count of the
                        // first id. Example: ids [42, 7, 1000] give (2 + 1) * 3 + 16 = 25
                        // characters, and the builder grows if longer ids follow.
                        StringBuilder sb = new StringBuilder(((Long.toString((long) arrayList.get(0).intValue()).length() + 1) * arrayList.size()) + 16);
                        sb.append(AltStringDecoder.decode(new byte[]{}, 17));
                        sb.append(StringDecoder.decode(new byte[]{}, 245));
                        sb.append(arrayList.get(0));
                        int size = arrayList.size();
                        // Every id after the first is preceded by a separator, so n ids get
                        // exactly n - 1 separators before the closing piece is appended.
                        for (int i = 1; i < size; i++) {
                            sb.append(AltStringDecoder.decode(new byte[]{}, 222));
                            sb.append(arrayList.get(i));
                        }
                        sb.append(StringDecoder.decode(new byte[]{}, 47));
                        int delete = writableDatabase.delete(AltStringDecoder.decode(new byte[]{}, 89), sb.toString(), (String[]) null);
                        Logger.info(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 114) + delete);
                        if (Logger.debugEnabled) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 214), AltStringDecoder.decode(new byte[]{}, 247) + getRecordCount());
                        }
                        return delete;
                    } catch (Exception e) {
                        Logger.warn(AltStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 59) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    // A record is due when it was never retried, or when the delay for its retry count has passed.
    public boolean isDue(long now, long time, int retryCount) {
        // A zero or negative count is due at once, whatever the timestamp.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < 4) {
            // The interval table is indexed from 0, so retry 1 waits getInterval(0) and retry 3
            // waits getInterval(2); the absolute value keeps a clock that moved backwards from
            // blocking the record. Counts of 4 or more are never due again.
            return Math.abs(now - time) >= ((long) RetryPolicy.getInterval(retryCount - 1));
        }
        return false;
    }

    /**
     * Takes no lock itself; the locked methods call it in debug mode while they already hold the
     * helper lock.
     */
    public long getRecordCount() {
        return DatabaseUtils.queryNumEntries(this.helper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 214));
    }

    public void scheduleInit() {
        BackgroundExecutor.post(new CleanupTask(this));
    }

    /**
     * The query with an empty projection only checks whether any row matches; the delete then runs
     * with the same selection and bound argument "4".
     */
    public void deleteExpired() {
        synchronized (this.helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 88);
                String[] selectionArgs = {Long.toString(4)};
                cursor = writableDatabase.query(AltStringDecoder.decode(new byte[]{}, 21), new String[0], selection, selectionArgs, (String) null, (String) null, AltStringDecoder.decode(new byte[]{}, 180));
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(AltStringDecoder.decode(new byte[]{}, 168), selection, selectionArgs);
                    Logger.info(StringDecoder.decode(new byte[]{}, 52), AltStringDecoder.decode(new byte[]{}, 203) + delete);
                }
                if (Logger.debugEnabled) {
                    Logger.info(AltStringDecoder.decode(new byte[]{}, 19), AltStringDecoder.decode(new byte[]{}, 65) + getRecordCount());
                }
                // The cursor is closed on the success path and in each catch, because there is no
                // finally block.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 185) + e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        }
    }

    /**
     * Static bridge that gives code outside this class, such as the posted tasks, access to the
     * private insertRecord.
     */
    public static long insert(EventDatabase eventDatabase, EventRecord eventRecord) {
        return eventDatabase.insertRecord(eventRecord);
    }

    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.helper;
    }

    /**
     * A null where-clause makes delete remove every row. The method takes no lock itself and
     * relies on its caller, queryRecords, already holding the helper lock.
     */
    private void clearTable() {
        try {
            this.helper.getWritableDatabase().delete(AltStringDecoder.decode(new byte[]{}, 131), (String) null, (String[]) null);
            Logger.info(AltStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 54));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
