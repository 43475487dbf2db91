/*
 * Reads typed values from a JSONObject. It returns the caller's default when the key is absent or
 * the value cannot be read as that type, printing the failure's stack trace.
 */
package app.device.info;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json.has(key)) {
            try {
                // Numeric strings are coerced, so "42" gives 42, while "abc" throws and falls
                // through to defaultValue.
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
