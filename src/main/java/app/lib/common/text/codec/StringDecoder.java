/*
 * Builds a String from the bytes with the platform default charset.
 */
package app.lib.common.text.codec;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
