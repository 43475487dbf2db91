/*
 * Returns the bytes of data as a String in the default charset.
 */
package strings.crypto.codec.text.decoder;

public class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
