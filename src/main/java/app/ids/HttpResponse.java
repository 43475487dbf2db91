package app.ids;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.i;

// Reads Android system properties for DeviceUtils: null (get) or the default (getString) when a property is absent.
public final class HttpResponse {

    public static String get(String key) {
        String value = i.a(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static String getString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }
}
