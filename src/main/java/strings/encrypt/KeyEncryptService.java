/*
 * getNewKey turns data into a String with the platform default charset.
 */
package strings.encrypt;

public class KeyEncryptService {
    public static String getNewKey(byte[] data, int key) {
        return new String(data);
    }
}
