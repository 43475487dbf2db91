/*
 * Holds strings decoded once at class load by decodeBytes, with KEY_PREFIX sharing decoded0.
 */
package app.device.info;

public class StringConstants {

    public static final String decoded0 = new String(decodeBytes(new byte[]{}, 0));
    public static final String decoded38 = new String(decodeBytes(new byte[]{}, 38));
    public static final String decoded159 = new String(decodeBytes(new byte[]{}, 159));
    public static final String decoded112 = new String(decodeBytes(new byte[]{}, 112));
    public static final String decoded46 = new String(decodeBytes(new byte[]{}, 46));
    public static final String decoded143 = new String(decodeBytes(new byte[]{}, 143));
    public static final String decoded84 = new String(decodeBytes(new byte[]{}, 84));
    public static final String KEY_PREFIX = decoded0;

    // Undoes the chained XOR in place; the first byte is XORed with the key
    public static byte[] decodeBytes(byte[] data, Integer key) {
        if (data.length == 0) return data;
        // Runs from the end so each byte is XORed with its still-encoded predecessor; the input
        // array is changed in place and returned. E.g. bytes [5, 6] with key 1 become [4, 3].
        for (int i = data.length - 1; i > 0; i--)
            data[i] ^= data[i - 1];
        data[0] ^= (byte) key.intValue();
        return data;
    }
}
