/*
 * get returns the bytes of data as a String in the default charset.
 */
package strings.encrypt;

public class EncryptService {
    public static String get(byte[] data, int key) {
        return new String(data);
    }
}
