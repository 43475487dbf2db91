/*
 * Stores event rows in a SQLite table and uploads them in batches. init must run before
 * insertRecord or getRecordCount, since both use the helper directly, while uploadRecords returns
 * early when init has not run or ConfigStore reports no network. Each upload reads the oldest rows
 * under the instance lock, posts them as one gzip JSON array on a worker thread and, on a
 * successful answer, deletes every row up to the last id sent.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.helper.ThreadPools;
import app.settings.store.ConfigStore;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// The event rows of app.analytics.event.EventReporter, kept in SQLite until they are uploaded
public class ReportCache {

    public static ReportCache instance;
    // the report address; it is among the hidden strings, so rows stay stored while it is empty
    public String serverUrl = "";
    public Context context;
    private SQLiteOpenHelper helper;

    public static synchronized ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Later calls return here, so the first context given is kept; storing the application
        // context avoids holding on to an activity.
        if (helper != null) {
            return;
        }
        this.context = context.getApplicationContext();
        // Version 1 with an empty onUpgrade, so raising the version would keep the existing table
        // unchanged.
        helper = new SQLiteOpenHelper(this.context, "report_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Autoincrement ids only grow, which lets a sent batch be deleted with one id <=
                // last condition.
                db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecord(String name, String data) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        helper.getWritableDatabase().insert("records", null, values);
    }

    public synchronized long getRecordCount() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "records");
    }

    // posts the stored rows as one gzip JSON array and deletes them once the server takes them
    public void uploadRecords() {
        // These checks run on the caller's thread; the query and the network call run later on
        // ThreadPools.executor.
        if (helper == null || TextUtils.isEmpty(serverUrl) || !ConfigStore.getInstance().isNetworkAvailable(context)) {
            return;
        }
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                long lastId = 0;
                StringBuilder body = new StringBuilder("[");
                // Only the read holds the lock; the network call runs outside it, so inserts are
                // not blocked while a post is in flight.
                synchronized (ReportCache.this) {
                    // Oldest rows go first, at most 100 per run, so a backlog of 250 rows takes
                    // three runs.
                    Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, data FROM records ORDER BY id LIMIT 100", null);
                    while (cursor.moveToNext()) {
                        // lastId doubles as the first-row flag since ids start at 1: rows 5, 6, 7
                        // give [d5,d6,d7] with lastId 7.
                        if (lastId > 0) {
                            body.append(',');
                        }
                        lastId = cursor.getLong(0);
                        body.append(cursor.getString(1));
                    }
                    cursor.close();
                }
                // No rows were read, so nothing is posted.
                if (lastId == 0) {
                    return;
                }
                byte[] gzipped = ConfigStore.getInstance().gzip(body.append(']').toString());
                // The Content-Encoding header tells the server the JSON body is gzip compressed.
                Request request = new Request.Builder().url(serverUrl).header("Content-Encoding", "gzip")
                        .post(RequestBody.create(gzipped, MediaType.parse("application/json"))).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // Any unsuccessful answer leaves the rows stored for a later run.
                    if (response.isSuccessful()) {
                        synchronized (ReportCache.this) {
                            // Rows inserted after the read have higher ids and stay: with lastId
                            // 7, a row 8 added meanwhile waits for the next run.
                            helper.getWritableDatabase().delete("records", "id <= ?", new String[]{String.valueOf(lastId)});
                        }
                    }
                } catch (Exception e) {
                    // Network errors are only printed, and the rows remain for the next run.
                    e.printStackTrace();
                }
            }
        });
    }
}
