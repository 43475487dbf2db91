/*
 * Builds a new String from the bytes with the platform default charset.
 */
package app.strings.codec.impl.cipher;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
