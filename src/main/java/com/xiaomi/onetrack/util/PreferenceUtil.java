/*
 * Reads and writes single settings in one private SharedPreferences file named after this class,
 * each under a fixed key. Every call fetches that file through AppContext.getContext(), so the
 * context must be set before any method here runs. Setters use apply(), which updates the
 * in-memory values at once and writes to disk in the background, so a get right after a set
 * already sees the new value. A missing string key reads as an empty string and a missing long key
 * as 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

// OneTrack's stored settings: the global config, the exchanged keys, refresh times and account ids.
public class PreferenceUtil {
    private static final String CONFIG = "config";
    private static final String KEY_CONFIG = "key_config";
    private static final String NEXT_REFRESH_TIME = "next_refresh_time";
    private static final String CONFIG_SIGNATURE = "config_signature";
    private static final String LAST_UPDATE_TIME = "last_update_time";
    private static final String LAST_EVENT_TIME = "last_event_time";
    private static final String ANONYMOUS_ID = "anonymous_id";
    private static final String UID = "uid";

    /**
     * Looked up again on each call; the platform returns the same cached instance for the same
     * file name, so repeated calls do not reload the file.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PreferenceUtil.class.getName(), Context.MODE_PRIVATE);
    }

    public static String getConfig() {
        return prefs().getString(CONFIG, "");
    }

    public static void setConfig(String config) {
        prefs().edit().putString(CONFIG, config).apply();
    }

    public static String getKeyConfig() {
        return prefs().getString(KEY_CONFIG, "");
    }

    public static void setKeyConfig(String config) {
        prefs().edit().putString(KEY_CONFIG, config).apply();
    }

    public static long getNextRefreshTime() {
        return prefs().getLong(NEXT_REFRESH_TIME, 0);
    }

    /**
     * Like the other setters, this returns before the value reaches disk, so a process killed
     * right afterwards can lose it.
     */
    public static void setNextRefreshTime(long time) {
        prefs().edit().putLong(NEXT_REFRESH_TIME, time).apply();
    }

    public static void setConfigSignature(String signature) {
        prefs().edit().putString(CONFIG_SIGNATURE, signature).apply();
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong(LAST_UPDATE_TIME, time).apply();
    }

    public static long getLastEventTime() {
        return prefs().getLong(LAST_EVENT_TIME, 0);
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(LAST_EVENT_TIME, time).apply();
    }

    public static String getAnonymousId() {
        return prefs().getString(ANONYMOUS_ID, "");
    }

    public static String getUid() {
        return prefs().getString(UID, "");
    }
}
