/*
 * Builds a string from the bytes using the platform's default charset.
 */
package ad.res.text.codec.decoder;

public class StringTable {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
