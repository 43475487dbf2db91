/*
 * Turns data into a String using the platform default charset; null throws.
 */
package strings.runtime.codec.support.decode;

public class StringUnpacker {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
