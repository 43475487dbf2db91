/*
 * Keeps named configuration entries from a local SQLite database in an in-memory cache and answers
 * typed lookups from them. Readers go through getEntry or findEntry, which call loadEntry when a
 * name is not cached or is marked dirty. loadEntry runs a LoadEntryTask on TaskExecutor, waits up
 * to five seconds, stores the result and clears the dirty flag. Writes reach persistEntries, which
 * inserts or updates rows in one transaction and marks each written key dirty so the next getEntry
 * or findEntry call reloads it. Both maps are concurrent because loads and writes run on executor
 * threads while callers read.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.scheduler2.TaskExecutor;
import com.xiaomi.onetrack.util.Logger;

import strings.protect.runtime.codec.impl.StringDecoder;
import strings.protect.runtime.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置管理类。支持从缓存读取数据。
 */
public class ConfigManager2 {

    private static final String EMPTY_VALUE = null;
    // config中未提供采样的默认百分比
    private static final int DEFAULT_PERCENT = 100;
    // 按配置名缓存的配置条目
    private ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>();
    // 为true时表示需要从数据库重新加载该配置
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap<String, Boolean>();


    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call, and JVM class initialization makes that happen once.
     */
    public static class InstanceHolder {
        private final static ConfigManager2 INSTANCE = new ConfigManager2();

        private InstanceHolder() {
        }

        public static ConfigManager2 getSharedInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.getSharedInstance();
    }

    private EventDatabaseHelper dbHelper;

    /**
     * Uses whatever AppContext.getContext returns at the moment getInstance is first called, and
     * builds the database helper from it.
     */
    private ConfigManager2() {
        Context context = AppContext.getContext();
        dbHelper = new EventDatabaseHelper(context);
    }

    /**
     * Static access to the private helper for code that holds a manager reference.
     */
    public static EventDatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    /**
     * Synchronous write path; unlike persistEntriesAsync it runs persistEntries on the calling
     * thread.
     */
    public static void writeEntries(ConfigManager2 manager, ArrayList entries) {
        manager.persistEntries(entries);
    }

    public static int percentOf(JSONObject object) {
        return parsePercent(object);
    }

    /**
     * findEntry picks the array item of entry name whose identifying field equals param, then
     * field type is read from it. JSONObject.getBoolean throws when the field is missing or not a
     * boolean; that is caught, so the caller's default comes back in every failure case.
     */
    public boolean getBoolean(String name, String param, String type, boolean def) {
        try {
            JSONObject object = findEntry(name, param);
            if (object == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 170));
                return def;
            }
            return object.getBoolean(type);
        } catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 120) + ex.toString());
        }

        return def;
    }

    /**
     * Same lookup as getBoolean; JSONObject.getString coerces a non-string value to text, so a
     * stored 5 comes back as "5".
     */
    public String getString(String name, String param, String type, String def) {
        try {
            JSONObject object = findEntry(name, param);
            if (object == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 157));
                return def;
            }
            return object.getString(type);
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 64) + ex.toString());
        }

        return def;
    }

    /**
     * Same lookup; getInt coerces numbers and numeric strings, so a stored 2.7 yields 2, while a
     * missing field throws and yields def.
     */
    public int getInt(String name, String param, String type, int def) {
        try {
            JSONObject object = findEntry(name, param);
            if (object == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 14));
                return def;
            }
            return object.getInt(type);
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 197) + ex.toString());
        }

        return def;
    }

    /**
     * Same lookup as getInt, read as a long.
     */
    public long getLong(String name, String param, String type, long def) {
        try {
            JSONObject object = findEntry(name, param);
            if (object == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 36));
                return def;
            }
            return object.getLong(type);
        } catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 232) + ex.toString());
        }

        return def;
    }

    /**
     * Same lookup, read as a double; a non-numeric field throws and yields def.
     */
    public double getDouble(String name, String param, String type, double def) {
        try {
            JSONObject object = findEntry(name, param);
            if (object == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 139));
                return def;
            }
            return object.getDouble(type);
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 141) + ex.toString());
        }

        return def;
    }

    // 读取0到100之间的百分比，缺失或越界时取默认值
    private static int parsePercent(JSONObject object) {
        int percent = DEFAULT_PERCENT;
        try {
            // Values outside 0 to 100 are ignored rather than clamped: 150 or -5 both leave the
            // result at 100, and a missing field also gives 100.
            int optInt = object.optInt(StringDecoder2.decode(new byte[]{}, 138), DEFAULT_PERCENT);
            if (optInt >= 0 && optInt <= 100) {
                percent = optInt;
            }
        } catch (Exception ex) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 88) + ex.getMessage());
        }
        return percent;
    }

    /**
     * Unlike getEntry this only loads when the name is absent, not when it is dirty, so it can
     * read a stale entry. An empty name returns 100 without any lookup.
     */
    public long getLongConfig(String name, String param) {
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_PERCENT;
        }

        try {
            if (cache.get(name) == null) {
                loadEntry(name);
            }
            if (cache.get(name) != null) {
                // -1 is the sentinel for no item or no field, so an item that really stores -1 is
                // treated the same as a missing one.
                int sampleRate = getInt(name, param, StringDecoder.decode(new byte[]{}, 169), -1);
                if (sampleRate == -1) {
                    // Fallback: with no per-item value the entry-level sampleRate is returned,
                    // e.g. no matching item and sampleRate 30 gives 30.
                    CacheEntry item = cache.get(name);
                    if (item != null) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 165) + item.sampleRate);

                        return item.sampleRate;
                    }
                }

                Logger.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 220) + sampleRate);
                return sampleRate;
            }

        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 15) + ex.toString());
        }

        Logger.debug(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 6));

        // Reached when the entry still is not cached after loading, or when any step threw.
        return DEFAULT_PERCENT;
    }

    /**
     * Reads a top-level key named param from the entry JSON, not an array item; optBoolean also
     * accepts the strings "true" and "false", and anything else or an absent key gives false.
     */
    public boolean getBooleanFlag(String name, String param) {
        try {
            CacheEntry entry = getEntry(name);
            if (entry != null && entry.json != null && entry.json.has(param)) {
                return entry.json.optBoolean(param);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 186) + ex.toString());
        }

        return false;
    }

    /**
     * Returns "" only when there is no entry; an entry whose etag is null returns null.
     */
    public String getEtag(String param) {
        CacheEntry entry = getEntry(param);
        return (entry != null) ? entry.etag : "";
    }

    /**
     * Returns 0 both when no entry or JSON exists and when the field is absent, so 0 cannot be
     * told apart from missing.
     */
    public int getIntConfig(String param) {
        CacheEntry entry = getEntry(param);
        return (entry != null && entry.json != null) ? entry.json.optInt(StringDecoder.decode(new byte[]{}, 57)) : 0;
    }

    public String getStringConfig(String param) {
        CacheEntry entry = getEntry(param);
        return (entry != null && entry.json != null) ? entry.json.optString(StringDecoder.decode(new byte[]{}, 45)) : "";
    }

    /**
     * Returns null for an empty name or when nothing could be loaded. If a dirty reload times out
     * or fails, the previous cached entry is still returned, because loadEntry only replaces it on
     * success.
     */
    public CacheEntry getEntry(String param) {
        CacheEntry obj = null;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 200) + param);
        if (TextUtils.isEmpty(param)) {
            return obj;
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 12) + dirtyFlags + StringDecoder2.decode(new byte[]{}, 38) + String.valueOf(cache.get(param)));
        
        try {

            // containsKey is checked first so that get never returns null into a Boolean unboxing.
            if (cache.get(param) == null || (dirtyFlags.containsKey(param) && dirtyFlags.get(param))) {
                loadEntry(param);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 137) + ex.getMessage());
        }

        obj = cache.get(param);
        return obj;
    }

    /**
     * 从数据库读取配置并放入缓存，最多等待5秒。
     * @param configName
     */
    public void loadEntry(String configName) {
        // The caller blocks while the task runs on TaskExecutor; a timeout or task exception is
        // logged and leaves the cache and dirty flag unchanged.
        LoadEntryTask task = new LoadEntryTask(this, configName);
        FutureTask<CacheEntry> future = new FutureTask<CacheEntry>(task);
        TaskExecutor.execute(future);
        try {
            CacheEntry entry = future.get(5, TimeUnit.SECONDS);
            // A null result changes nothing, so a dirty name stays dirty and is retried on the
            // next read.
            if (entry != null) {
                cache.put(configName, entry);
                // The flag is cleared only after a successful load, pairing with persistEntries,
                // which sets it after each write.
                dirtyFlags.put(configName, false);
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder.decode(new byte[]{108,80,117,86,56,53,114,57,117,100,117,87,57,53,110,52,110,47,113,73,10}, 215),
                            StringDecoder2.decode(new byte[]{}, 207) + configName + StringDecoder2.decode(new byte[]{}, 108) + entry.toString());
                }
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 3) + ex.toString());
        }
    }

    /**
     * Both names are required. The first array element whose identifying field equals name wins.
     * If an element is not a JSON object, getJSONObject throws and null is returned even when a
     * later element would match.
     */
    private JSONObject findEntry(String configName, String name) {
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {

            if (cache.get(configName) == null || (dirtyFlags.containsKey(configName) && dirtyFlags.get(configName))) {
                loadEntry(configName);
            }
            CacheEntry entry = cache.get(configName);
            if (entry != null && entry.json != null) {
                JSONArray array = entry.json.optJSONArray(StringDecoder.decode(new byte[]{}, 37));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (TextUtils.equals(name, jsonObject.optString(StringDecoder2.decode(new byte[]{}, 213)))) {
                            if (Logger.debugEnabled) {
                                Logger.debug(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 220) +
                                        (jsonObject != null ? jsonObject.toString() : ""));
                            }
                            return jsonObject;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 14) + ex.toString());
        }

        return null;
    }

    /**
     * Runs RowDeleteTask and waits with no timeout; the future's result is always null, and
     * failures are only printed.
     */
    public void reloadSync(String name) {
        RowDeleteTask task = new RowDeleteTask(this, name);
        FutureTask<CacheEntry> future = new FutureTask<CacheEntry>(task, null);
        TaskExecutor.execute(future);

        try {
            future.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns at once; the list is passed to the task by reference, so its contents are read on
     * the executor thread.
     */
    public void persistEntriesAsync(final ArrayList<CacheEntry> entries) {
        TaskExecutor.execute(new BatchWriteTask(this,entries));

    }

    /**
     * All entries share one transaction: any exception skips setTransactionSuccessful, so ending
     * the transaction rolls back every row in the batch.
     */
    private void persistEntries(ArrayList<CacheEntry> entries) {
        SQLiteDatabase db = null;
        Exception failure = null;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                String selection = StringDecoder2.decode(new byte[]{}, 47);
                for (CacheEntry item : entries) {
                    ContentValues values = new ContentValues();

                    values.put(StringDecoder.decode(new byte[]{}, 231), item.key);
                    values.put(StringDecoder2.decode(new byte[]{}, 47), item.timestamp);

                    // A null json or etag is left out of the values, so an update keeps the stored
                    // column and an insert leaves that column at its default.
                    if (item.json != null) {
                        values.put(StringDecoder2.decode(new byte[]{}, 106), item.json.toString());
                    }
                    if (item.etag != null) {
                        values.put(StringDecoder2.decode(new byte[]{}, 80), item.etag);
                    }

                    // Upsert by key: count the rows matching the key, update them if any exist,
                    // otherwise insert a new row.
                    long count = DatabaseUtils.queryNumEntries(db,StringDecoder2.decode(new byte[]{}, 104),
                            selection, new String[]{item.key});
                    if (count > 0) {
                        int rows = db.update(StringDecoder2.decode(new byte[]{}, 37), values,
                                selection, new String[]{item.key});
                        Logger.debug(StringDecoder.decode(new byte[]{}, 95),
                                StringDecoder.decode(new byte[]{}, 67) + rows);
                    } else {
                        long rows = db.insert(StringDecoder2.decode(new byte[]{}, 80), null, values);
                        Logger.debug(StringDecoder2.decode(new byte[]{-4,-109,-3,-101,-14,-107,-47,-77,-2,-97,-15,-112,-9,-110,-32}, 191), StringDecoder.decode(new byte[]{}, 149) + rows);
                    }
                    // Set per item before commit, so even items from a rolled-back batch are
                    // reloaded on the next read, which then sees the database state.
                    dirtyFlags.put(item.key, true);
                }

                // Reached only when every item was written without throwing.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                failure = ex;
                Logger.error(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 123), ex);
            }
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex1) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 162) + ex1);
                }
            }
            throw t;
        }

        // 无论写入成功与否都结束事务
        if (failure == null) {
            // No null check is needed here: a null failure means getWritableDatabase and
            // beginTransaction both completed, so db is set.
            try {
                db.endTransaction();
            } catch (Exception ex1) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 243) + ex1);
            }
        } else if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception ex1) {
                Logger.error(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 135) + ex1);
            }
        }
    }
}
