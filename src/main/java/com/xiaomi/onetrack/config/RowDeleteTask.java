/*
 * Runnable that deletes rows matching rowId from one table, using the writable database from the
 * helper that ConfigManager2.getDbHelper returns for the store.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import protect.strings.codec.runtime.decoder.StringDecoder;
import protect.strings.codec.runtime.decoder.StringDecoder2;

public class RowDeleteTask implements Runnable {
    public final ConfigManager2 store;
    public final String rowId;

    public RowDeleteTask(ConfigManager2 dao, String id) {
        this.store = dao;
        this.rowId = id;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(store).getWritableDatabase();
            String where = StringDecoder.decode(new byte[]{}, 27);
            db.delete(StringDecoder2.decode(new byte[]{}, 177), where, new String[]{rowId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
