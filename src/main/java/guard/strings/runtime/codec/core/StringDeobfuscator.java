/*
 * Turns data into a String with the platform default charset; null throws.
 */
package guard.strings.runtime.codec.core;

public class StringDeobfuscator {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
