/*
 * Returns the bytes decoded as a String in the platform default charset.
 */
package app.base.lib.text.codec;

public class StringDecryptor {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
