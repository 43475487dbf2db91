/*
 * Builds a string from the bytes using the platform's default charset.
 */
package ad.shared.text.codec.decode;

public class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
