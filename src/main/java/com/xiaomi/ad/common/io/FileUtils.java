/*
 * Writes a string or byte array to a file, replacing its contents, and reads a whole file back as
 * a string. writeString hands off to writeBytes, and both read and write close their streams
 * through IoUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import guard.strings.runtime.codec.core.StringDecoder;
import guard.strings.runtime.codec.core.StringDeobfuscator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        }
        // Appends a decoded suffix, encodes with the platform default charset and hands off to
        // writeBytes; a null string returns false without touching the file.
        return writeBytes((str + StringDeobfuscator.decode(new byte[]{99}, 105)).getBytes(), file);
    }

    public static String readFile(File file) {
        String str = null;
        if (file == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call, and the bytes are
            // decoded with the default charset.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            str = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        // Stays null when the stream cannot be opened or read, so callers must handle null here as
        // well as for a null file.
        return str;
    }

    public static boolean writeBytes(byte[] data, File file) {
        if (data == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream without an append flag truncates, so any existing content is
            // replaced.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 167), e);
            // Drop a partially written file
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
