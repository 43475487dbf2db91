/*
 * Returns data decoded as a String in the platform's default charset.
 */
package textguard.strings.codec.runtime.impl;

public class StringCipher {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
