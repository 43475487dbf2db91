/*
 * Builds a new String from data with the platform's default charset.
 */
package stringcodec.runtime.core.cipher.impl;

public class SecondaryStringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
