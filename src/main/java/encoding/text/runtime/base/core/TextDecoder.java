/*
 * Turns data into a String using the platform default charset; null throws.
 */
package encoding.text.runtime.base.core;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
