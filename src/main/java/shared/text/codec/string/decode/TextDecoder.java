/*
 * Builds a String from the given bytes with the default platform charset.
 */
package shared.text.codec.string.decode;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
