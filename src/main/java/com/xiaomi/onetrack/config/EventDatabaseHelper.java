/*
 * SQLiteOpenHelper that opens a database at schema version 1, runs one SQL statement when the
 * database file is first created, and does nothing on upgrade.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import protect.strings.codec.runtime.decoder.StringDecoder;
import protect.strings.codec.runtime.decoder.StringDecoder2;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    /**
     * All nine name constants, including tableName below, are declared null, so any code reading
     * them gets null rather than a name.
     */
    public static final String columnA = null;
    public static final String columnB = null;
    public static final String columnC = null;
    public static final String columnD = null;
    public static final String columnE = null;
    public static final String columnF = null;
    public static final String columnG = null;
    public static final String columnH = null;
    private static final String tableName = null;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing tables would
     * stay as they are.
     */
    private static final int databaseVersion = 1;

    public EventDatabaseHelper(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, 207), null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only once per database file, so the whole schema comes from this one
        // statement.
        db.execSQL(StringDecoder2.decode(new byte[]{}, 124));
        Log.d(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 40));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no-op
    }
}
