/*
 * Holds one shared string constant, built once from a byte array.
 */
package app.config.strings;

public class StringConstants {
    public static final String decodedText = new String(new byte[]{});
}
