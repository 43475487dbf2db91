/*
 * Builds a string from the bytes using the platform's default charset.
 */
package ad.support.text.codec.impl;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
