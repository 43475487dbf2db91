// Stands in for the Xiaomi ad-common system-property reader (com.xiaomi.ad.common.util.i).
package com.xiaomi.ad.common.util;

public class i {
    // Reads a system property through android.os.SystemProperties; "" when absent or unreadable.
    public static String a(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
