/*
 * Stores key-value data in one MMKV instance, whose ID comes from the private decode routine.
 * Every typed accessor fetches that instance again through getMMKV. init must run first: it sets
 * up MMKV when no root directory exists and runs a one-time migration of legacy values. It then
 * initialises UsageTimer on every call.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.common.text.core.codec.StringDecoder;
import app.common.text.core.codec.TextDecoder;

public final class PrefsStore {
    private static final String mmkvId = new String(decode(new byte[] {}, 29));
    
    /**
     * Guards only the MMKV setup and the migration; it is set true at the end of init.
     */
    private static boolean initialized = false;

    private PrefsStore() {
    }

    // One-time move of older stored values into this MMKV instance
    private static void migrateLegacy(Context context) {
        // The migration is skipped if the stored flag is nonzero or the migrated marker is true.
        // These reads need MMKV to be initialised, which init does first.
        int flag = getInt(TextDecoder.decode(new byte[] {}, 59), 0);
        boolean migrated = getBoolean(StringDecoder.decode(new byte[] {}, 42), false);
        if (flag != 0 || migrated) return;

        int legacy = MMKV.defaultMMKV().getInt(TextDecoder.decode(new byte[] {}, 92), 0);
        // A legacy value of 0 in the default MMKV instance copies a single int. Otherwise the
        // whole legacy SharedPreferences file is imported.
        if (legacy == 0) {
            int detail = MMKV.defaultMMKV().getInt(TextDecoder.decode(new byte[] {}, 98), 0);
            putInt(StringDecoder.decode(new byte[] {}, 96), detail);
        } else {
            SharedPreferences legacyPrefs = context.getSharedPreferences(TextDecoder.decode(new byte[] {}, 139), 0);
            getMMKV().importFromSharedPreferences(legacyPrefs);
        }
        // Written after either branch, so a later init in a fresh process meets the guard above.
        putBoolean(StringDecoder.decode(new byte[] {}, 195), true);
    }

    // Undoes the chained XOR encoding in place; the first byte is XORed with the salt
    private static byte[] decode(byte[] payload, Integer salt) {
        if (payload.length == 0) return payload;
        for (int i = payload.length - 1; i > 0; i--) {
            payload[i] ^= payload[i - 1];
        }
        payload[0] = (byte) (payload[0] ^ salt);
        return payload;
    }

    public static void init(Context appContext) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(appContext);
            }
            migrateLegacy(appContext);
        }

        // Runs on every init call, not only the first.
        UsageTimer.shared().init();

        initialized = true;
    }


    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    /**
     * Also removes the migration markers, so after a restart the next init migrates again.
     */
    public static void clear() {
        getMMKV().clearAll();
    }
}
