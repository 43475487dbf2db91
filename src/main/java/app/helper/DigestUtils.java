/*
 * Hashes text or bytes with a MessageDigest and renders the result as a lowercase string;
 * digestString normalises its input and hands the bytes to digestToString. The algorithm name and
 * the output format are decoded at run time.
 */
package app.helper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class DigestUtils {
    static {
        StringDecoder.decode(new byte[]{}, 9);
        StringDecoder2.decode(new byte[]{}, 167);
        StringDecoder2.decode(new byte[]{}, 18);
        StringDecoder2.decode(new byte[]{}, 144);
        StringDecoder.decode(new byte[]{}, 180);
        StringDecoder2.decode(new byte[]{}, 209);
        StringDecoder2.decode(new byte[]{}, 249);
        StringDecoder2.decode(new byte[]{}, 17);
        StringDecoder2.decode(new byte[]{}, 201);
        StringDecoder.decode(new byte[]{}, 6);
        StringDecoder2.decode(new byte[]{}, 239);
        StringDecoder.decode(new byte[]{}, 136);
        StringDecoder.decode(new byte[]{}, 47);
        StringDecoder.decode(new byte[]{}, 240);
        StringDecoder.decode(new byte[]{}, 149);
        StringDecoder.decode(new byte[]{}, 36);
    }

    public static String digestString(String text) {
        if (text == null) {
            // Null is hashed like the empty string, so both give the same digest.
            text = "";
        }

        // getBytes without a charset uses the platform default, so non-ASCII text can hash
        // differently under different defaults.
        return digestToString(text.getBytes());
    }

    public static String digestToString(byte[] input) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 210));
            md.update(input);
            // Signum 1 reads the digest bytes as an unsigned magnitude, so the number is never
            // negative; leading zero bytes are dropped unless the format pads them back.
            BigInteger bi = new BigInteger(1, md.digest());
            result = String.format(StringDecoder2.decode(new byte[]{}, 22), bi);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, yields an empty string instead of an
            // exception.
            result = "";
        }

        return result.toLowerCase();
    }
}
