/*
 * Returns data's bytes as a String, decoded with the platform default charset.
 */
package stringcodec.runtime.core.cipher.impl;

public class PrimaryStringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
