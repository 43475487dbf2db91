/*
 * Wraps one private SharedPreferences file with typed get and put helpers; the file is opened by
 * name at construction through the app-wide context. Every write opens its own editor and finishes
 * with apply, so reads see the change at once while the disk write happens asynchronously.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Convenient wrapper around SharedPreferences.
 */
public class PrefsStore {

    /**
     * Public and reassignable, so callers can bypass the helpers and use the preferences directly.
     */
    public SharedPreferences prefs;

    public PrefsStore(String prefsName) {
        this.prefs = GlobalContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The default is returned only when the key is absent; a key holding another type makes
     * SharedPreferences throw ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Removes every key in this preferences file, not only the keys written through this class.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
