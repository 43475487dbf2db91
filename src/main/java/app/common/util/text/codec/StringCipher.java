/*
 * Returns the bytes decoded as a String in the platform default charset.
 */
package app.common.util.text.codec;

public class StringCipher {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
