/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text holds no line breaks, and derives a byte
 * key from the package name.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.onetrack.core.AppContext;

import java.security.MessageDigest;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    // The local store key: 16 bytes derived from the package name.
    public static byte[] getKeyBytes() {
        try {
            // An MD5 digest is always 16 bytes. The package name is encoded with the default
            // charset, and any failure is rethrown unchecked.
            return MessageDigest.getInstance("MD5").digest(AppContext.getPackageName().getBytes());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
