/*
 * Builds a String from the given bytes using the platform default charset.
 */
package app.core.text.codec.strings;

public class PrimaryStringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
