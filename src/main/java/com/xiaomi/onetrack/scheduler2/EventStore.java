/*
 * Stores analytics events in a local SQLite table, encrypting each event's payload, and reads them
 * back in size-limited batches. A lazily built singleton owns one DbHelper, and its constructor
 * queues an expired-data cleanup task on TaskExecutor. enqueueInsert hands each event to a
 * background task that ends in insertRecord, which holds a lock on the helper; deleteByIds takes
 * the same lock. queryRecords decrypts and parses rows into a JSON array for the caller, which
 * later deletes the sent rows by id. Inserts and deletes both update RetryPolicy's store-empty
 * flag.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.config2.SecretCipher;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;

import stringcodec.runtime.core.cipher.impl.PrimaryStringDecoder;
import stringcodec.runtime.core.cipher.impl.SecondaryStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {

    private static final String tableName = SecondaryStringDecoder.decode(new byte[]{}, 192);
    private static final int MAX_RECORD_COUNT = 300;
    /**
     * Character budget for one queryRecords batch. The row that reaches or crosses it is still
     * included, so a batch can exceed the budget by up to one record's length.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;
    /**
     * Limit in bytes on an encrypted payload. For example, 210,000 bytes is over 204,800, so
     * insertRecord drops that event without storing it.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Set once by init's double-checked locking and never reset.
     */
    private static EventStore instance;
    private DbHelper helper;

    /**
     * A single receiver object is shared by every registration that init performs.
     */
    private static BroadcastReceiver receiver = new BroadcastHost();

    /**
     * The cleanup task is queued as soon as the helper exists, so it can run before or alongside
     * the first inserts.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        helper = new DbHelper(context);
        scheduleInit();
    }

    /**
     * Static accessor that hands the store's helper to code outside the instance.
     */
    public static DbHelper getHelper(EventStore store) {
        return store.helper;
    }

    private static final boolean DEBUG_ENABLED = false;
    private static final String keyName = PrimaryStringDecoder.decode(new byte[]{}, 75);

    /**
     * Opens the database at schema version 1 and runs one statement in onCreate to build the
     * table. onUpgrade is empty, so raising the version passed to super changes no schema.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String COLUMN_STATE = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_PRIORITY = null;

        public DbHelper(Context context) {
            super(context, PrimaryStringDecoder.decode(new byte[]{}, 200), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(PrimaryStringDecoder.decode(new byte[]{}, 137));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;
    }

    /**
     * The inner null check makes sure that concurrent callers build only one EventStore.
     * registerReceiver sits outside both checks, so it runs on every init call.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Listens for two actions, using whichever context the caller passed to init.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SecondaryStringDecoder.decode(new byte[]{}, 145));
        filter.addAction(PrimaryStringDecoder.decode(new byte[]{}, 19));
        context.registerReceiver(receiver, filter);
    }

    /**
     * When no instance exists yet, this falls back to init with the application context, which
     * also registers the receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * The null where clause deletes every row. A failure is printed and swallowed, so callers
     * never see it.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(PrimaryStringDecoder.decode(new byte[]{}, 56), null, null);
            Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 22), SecondaryStringDecoder.decode(new byte[]{}, 174));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Counts rows through DatabaseUtils.queryNumEntries on a readable handle. insertRecord uses it
     * for logging and deleteByIds uses it for the empty flag.
     */
    public long count() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, PrimaryStringDecoder.decode(new byte[]{}, 205));
    }

    /**
     * Static bridge that lets the save task reach the private insertRecord.
     */
    public static void doInsert(EventStore store, EventData eventData) {
        store.insertRecord(eventData);
    }

    /**
     * Returns at once and the write happens later on TaskExecutor. The synchronized modifier only
     * covers creating the task; insertRecord's lock on the helper covers the write.
     */
    public synchronized void enqueueInsert(EventData eventData) {
        EventSaveTask eventSaveTask = new EventSaveTask(this, eventData);
        TaskExecutor.execute(eventSaveTask);
    }

    private void insertRecord(EventData eventData) {
        // Holding the helper lock for the whole insert keeps it from interleaving with
        // deleteByIds.
        synchronized (helper) {
            if ((!eventData.isValid())) {
                Logger.warn(SecondaryStringDecoder.decode(new byte[]{}, 114), PrimaryStringDecoder.decode(new byte[]{}, 186) + eventData.getEventName());
                return;
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Each row keeps the app key, package name, event name, type and insert time in
            // milliseconds next to the encrypted payload.
            values.put(SecondaryStringDecoder.decode(new byte[]{}, 142), eventData.getAppKey());
            values.put(SecondaryStringDecoder.decode(new byte[]{}, 200), AppContext.getPackageName());
            values.put(PrimaryStringDecoder.decode(new byte[]{}, 40), eventData.getEventName());
            values.put(PrimaryStringDecoder.decode(new byte[]{}, 123), eventData.getType());
            values.put(SecondaryStringDecoder.decode(new byte[]{}, 121), System.currentTimeMillis());
            // The payload is turned into a string and then encrypted, and the size limit is
            // checked against the encrypted bytes, not the plain text.
            byte[] encryptedData = encrypt(eventData.getData().toString());
            if (encryptedData.length > MAX_BLOB_SIZE) {
                Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 86), PrimaryStringDecoder.decode(new byte[]{}, 203));
                return;
            }
            values.put(PrimaryStringDecoder.decode(new byte[]{}, 236), encryptedData);
            long ret = db.insert(SecondaryStringDecoder.decode(new byte[]{}, 16), null, values);
            Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 247), PrimaryStringDecoder.decode(new byte[]{}, 65) + ret);
            // db.insert returns -1 on failure. Only a stored row updates the last-event time and
            // clears the empty flag.
            if (ret != -1) {
                // The extra count query runs only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 255), SecondaryStringDecoder.decode(new byte[]{}, 28) + count());
                }
                long now = System.currentTimeMillis();
                // Only one specific event name records its time in preferences.
                if (SecondaryStringDecoder.decode(new byte[]{}, 69).equals(eventData.getEventName())) {
                    PreferenceUtil.setLastEventTime(now);
                }
                RetryPolicy.setStoreEmpty(false);
            }
        }
    }

    public static byte[] encrypt(String data) {
        // The key is the hex string of the key bytes, and its bytes go to SecretCipher. The plain
        // text uses the default charset, which decrypt's new String must match.
        String decryptedKey = HashUtils.bytesToHex(Base64Util.getKeyBytes(), true);
        byte[] en = SecretCipher.encrypt(data.getBytes(), decryptedKey.getBytes());
        return en;
    }

    /**
     * Mirrors encrypt, using the same derived key.
     */
    public static String decrypt(byte[] data) {
        String decryptedKey = HashUtils.bytesToHex(Base64Util.getKeyBytes(), true);
        byte[] decryptedData = SecretCipher.decrypt(data, decryptedKey.getBytes());
        String decryptedString = new String(decryptedData);
        return decryptedString;
    }

    /**
     * Returns null when no row yields data, when the first row's priority exceeds maxPriority, or
     * on any exception. Rows are read in the order set by the query's orderBy argument.
     */
    public QueryResult queryRecords(int maxPriority) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(SecondaryStringDecoder.decode(new byte[]{}, 108),
                    null,
                    null,
                    null,
                    null,
                    null,
                    PrimaryStringDecoder.decode(new byte[]{}, 159)
            );

            int idIdx = cursor.getColumnIndex(PrimaryStringDecoder.decode(new byte[]{}, 17));
            int eventIdx = cursor.getColumnIndex(PrimaryStringDecoder.decode(new byte[]{}, 51));
            cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 251));
            cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 119));
            int priorityIdx = cursor.getColumnIndex(PrimaryStringDecoder.decode(new byte[]{}, 114));
            int diyDataIdx = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 138));
            int timeAddedIdx = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 196));

            JSONArray dataArray = new JSONArray();
            ArrayList<Long> idList = new ArrayList<>();
            int idx = 0;
            int total = 0;
            boolean isLarger = true;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIdx);

                cursor.getLong(timeAddedIdx);
                cursor.getString(eventIdx);

                // A null blob leaves data null.
                byte[] blobdata = cursor.getBlob(diyDataIdx);
                String data = null;
                if (blobdata != null) {
                    data = decrypt(blobdata);
                }

                // Only the first record's priority is compared.
                if (isLarger) {
                    isLarger = false;
                    int dbMaxPriority = cursor.getInt(priorityIdx);

                    // One higher-priority first row refuses the whole batch. For example,
                    // maxPriority 1 with a first row of priority 2 returns null before anything is
                    // collected.
                    if (dbMaxPriority > maxPriority) {
                        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 156), SecondaryStringDecoder.decode(new byte[]{}, 103) + maxPriority + SecondaryStringDecoder.decode(new byte[]{}, 56) + dbMaxPriority);
                        return null;

                    }
                }

                // A JSONException here is outside the inner try, so it reaches the outer catch and
                // the method returns null.
                JSONObject item = new JSONObject(data);
                try {
                    dataArray.put(item);
                    // idx and idList grow together, so idx equals the number of collected rows.
                    idList.add(id);
                    idx += 1;
                } catch (Exception e) {
                    Logger.error(PrimaryStringDecoder.decode(new byte[]{}, 237), PrimaryStringDecoder.decode(new byte[]{}, 219), e);
                }
                // total counts decrypted characters, not bytes. With three rows of 120,000 chars,
                // total is 240,000 after two rows and 360,000 after three, which is at least
                // 307,200, so the loop stops with all three included.
                total += data.length();
                if (total >= MAX_TOTAL_SIZE) {
                    Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 25), PrimaryStringDecoder.decode(new byte[]{}, 146) + total);
                    break;
                }
            }

            if (idList.size() > 0) {
                boolean hasMore = false;
                if (cursor.isAfterLast()) {
                    Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 206), PrimaryStringDecoder.decode(new byte[]{}, 229));
                    hasMore = true;
                } else {
                    int p = cursor.getInt(priorityIdx);
                    if (p > maxPriority) {
                        hasMore = true;
                    }
                }
                return new QueryResult(dataArray, idx, idList, hasMore);
            }

        } catch (SQLiteBlobTooBigException sbe) {
            Logger.error(PrimaryStringDecoder.decode(new byte[]{}, 74), SecondaryStringDecoder.decode(new byte[]{}, 225), sbe);
            // Catching an oversized blob removes every stored event, not only the offending row.
            clearAll();
        } catch (Exception e) {
            Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 188), "", e);
        } finally {
            // Runs on every path, including the early null return inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Cleanup runs asynchronously; nothing waits for it.
     */
    public void scheduleInit() {
        ExpiredDataCleanTask task = new ExpiredDataCleanTask(this);
        TaskExecutor.execute(task);
    }

    /**
     * Returns the number of rows deleted. A null or empty list, or a failure, gives 0.
     */
    public int deleteByIds(ArrayList<Long> idList) {
        synchronized (helper) {
            if (idList == null || idList.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                // Only an initial size estimate, and the builder grows if later ids are longer.
                // With 3 ids and a first id of 1234, the estimate is 3 × (4 + 1) + 16 = 31.
                int capacity = idList.size() * (Long.toString(idList.get(0)).length() + 1) + 16;
                StringBuilder sb = new StringBuilder(capacity);
                sb.append(PrimaryStringDecoder.decode(new byte[]{}, 222));
                sb.append(SecondaryStringDecoder.decode(new byte[]{}, 190));
                // The first id goes in without a separator, and each later id is preceded by one.
                sb.append(idList.get(0));
                for (int i = 1, size = idList.size(); i < size; i++) {
                    sb.append(SecondaryStringDecoder.decode(new byte[]{}, 193));
                    sb.append(idList.get(i));
                }
                sb.append(PrimaryStringDecoder.decode(new byte[]{}, 122));
                int count = db.delete(PrimaryStringDecoder.decode(new byte[]{}, 3), sb.toString(), null);
                Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 117), SecondaryStringDecoder.decode(new byte[]{}, 33) + count);

                // Recounts after the delete. The empty flag becomes true only when zero rows
                // remain.
                long recordsNow = EventStore.getInstance().count();
                RetryPolicy.setStoreEmpty(recordsNow == 0);
                Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 244), PrimaryStringDecoder.decode(new byte[]{}, 101) + recordsNow);
                return count;
            } catch (Exception e) {
                // After logging, control falls through to return 0.
                Logger.error(PrimaryStringDecoder.decode(new byte[]{}, 214), PrimaryStringDecoder.decode(new byte[]{}, 146) + e);
            }
        }
        return 0;
    }

}
