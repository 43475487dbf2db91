/*
 * Returns data decoded as a String in the platform's default charset.
 */
package obfuscation.strings.runtime.codec.impl;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
