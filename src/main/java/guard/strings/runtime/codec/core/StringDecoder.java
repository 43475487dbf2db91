/*
 * Returns the bytes of data as a String in the default charset.
 */
package guard.strings.runtime.codec.core;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
