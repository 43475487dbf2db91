/*
 * Drains an input stream into a byte array, renders bytes as hex text, and closes resources while
 * swallowing their errors; readStream uses closeQuietly for its own cleanup.
 */
package com.xiaomi.ad.common.io;

import guard.strings.runtime.codec.core.StringDeobfuscator;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // Reads in 8192-byte chunks until read returns zero or -1; on an exception the
                // method returns null, and the input stream is closed in every case.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 255 maps a signed byte to 0 to 255, so -1 becomes ff; a value below 16,
            // such as 10 giving a, is left-padded with the decoded prefix to two characters.
            String hexString = Integer.toHexString(b & 255);
            while (hexString.length() < 2) {
                hexString = StringDeobfuscator.decode(new byte[]{62}, 14) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
