/*
 * Holds two nested classes, StringDecoder and StringDecoder2, whose decode methods both return the
 * given bytes as a String in the platform's default charset.
 */
package strings.encoded.codec.runtime;

public final class StringLookup {

    public static final class StringDecoder {
        public static String decode(byte[] data, int key) {
            return new String(data);
        }
    }

    public static final class StringDecoder2 {
        public static String decode(byte[] data, int key) {
            return new String(data);
        }
    }
}
