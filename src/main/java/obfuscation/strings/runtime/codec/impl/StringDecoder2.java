/*
 * Builds a String from the given bytes with the default platform charset.
 */
package obfuscation.strings.runtime.codec.impl;

public class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
