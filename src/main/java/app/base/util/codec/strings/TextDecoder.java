/*
 * Returns the bytes decoded as a String in the platform default charset.
 */
package app.base.util.codec.strings;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
