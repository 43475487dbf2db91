/*
 * Returns data's bytes as a String, decoded with the platform default charset.
 */
package strings.codec.core.runtime.decode;

public class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
