/*
 * Builds a String from the given bytes using the platform default charset.
 */
package app.base.lib.text.codec;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
