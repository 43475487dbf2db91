/*
 * Wraps one SharedPreferences file held in a static field, which init must fill before any other
 * method runs; otherwise every call throws NullPointerException. Typed put and get methods address
 * values by joining a category and a key part, and they write synchronously with commit. String
 * sets and nested maps take whole keys and write with apply, which does not wait for the disk.
 * Nested maps are stored as one JSON string and read back as maps of string maps.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.text.core.codec.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {

    /**
     * Public and mutable, and shared by every caller in the process.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Later calls keep the first instance, even when they pass a different Context.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[] {}, 95), Context.MODE_PRIVATE);
        }
    }

    public static String joinKey(String prefix, String key) {
        // No separator is inserted, so ("ab", "c") and ("a", "bc") both address the key "abc".
        return prefix + key;
    }

    public static void putString(String category, String keyPart, String value) {
        // commit blocks the calling thread until the write is stored, and its boolean result is
        // dropped.
        prefs.edit().putString(joinKey(category, keyPart), value).commit();
    }

    public static String getString(String category, String keyPart, String defaultValue) {
        return prefs.getString(joinKey(category, keyPart), defaultValue);
    }

    public static void putBoolean(String category, String keyPart, boolean value) {
        prefs.edit().putBoolean(joinKey(category, keyPart), value).commit();
    }

    public static boolean getBoolean(String category, String keyPart, boolean defaultValue) {
        return prefs.getBoolean(joinKey(category, keyPart), defaultValue);
    }

    public static void putInt(String category, String keyPart, int value) {
        prefs.edit().putInt(joinKey(category, keyPart), value).commit();
    }

    public static int getInt(String category, String keyPart, int defaultValue) {
        return prefs.getInt(joinKey(category, keyPart), defaultValue);
    }

    public static void putLong(String category, String keyPart, long value) {
        prefs.edit().putLong(joinKey(category, keyPart), value).commit();
    }

    public static long getLong(String category, String keyPart, long defaultValue) {
        return prefs.getLong(joinKey(category, keyPart), defaultValue);
    }

    public static boolean contains(String category, String keyPart) {
        return prefs.contains(joinKey(category, keyPart));
    }

    /**
     * Unlike the category methods, this takes a full key and writes with apply, so it returns
     * before the value is stored.
     */
    public static void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        // The set returned by SharedPreferences must not be modified in place; copy it before
        // changing it.
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * JSONObject turns map keys into strings and wraps nested maps as nested objects. If
     * conversion throws, apply still runs with nothing put, so the old value stays.
     */
    public static <K, V> void putJsonMap(String key, Map<K, V> map) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    // Returns null when nothing is stored under the key
    public static HashMap<String, HashMap<String, String>> getJsonMap(String key) {
        // The empty default makes a missing key and a stored empty string both return null.
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // getString yields a nested object's JSON text, which parseStringMap parses
                    // again. A value that is not an object makes that call return an empty map for
                    // this key.
                    map.put(next, parseStringMap(jsonObject.getString(next)));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        }
        return null;
    }

    /**
     * Values come back as text, so {"a":1,"b":true} gives "1" and "true". Invalid JSON gives an
     * empty map.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                map.put(next, jsonObject.getString(next));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
