/*
 * Builds a new String from the bytes with the platform default charset.
 */
package app.text.codec.core.impl;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
