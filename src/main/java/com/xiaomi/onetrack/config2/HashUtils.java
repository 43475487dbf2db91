/*
 * Hashes strings and byte arrays with java.security.MessageDigest and renders the digests as hex
 * text. Most string inputs are encoded by getBytesWithCharset using a decoded charset name. The
 * bytes are hashed through one of three private digest factories, and the raw digest is turned
 * into text by bytesToHex and encodeHex with the lowercase table. digestBytesHexLegacy takes a
 * different path: it formats the digest as a BigInteger and turns any failure into an empty
 * string. The only state is constant tables and decoded names, so the methods can be called in any
 * order.
 */
package com.xiaomi.onetrack.config2;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringshield.runtime.core.codec.decode.StringDecoder;
import stringshield.runtime.core.codec.decode.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String encodingName = StringDecoder2.decode(new byte[]{}, 66);
    /**
     * Both tables are indexed by a nibble value from 0 to 15, and bytesToHex picks one by its
     * lowerCase flag.
     */
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Rethrows NoSuchAlgorithmException as an unchecked RuntimeException that carries only the
     * message, so callers of the digest helpers need no checked-exception handling.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * A null string and an unsupported charset name both come back as null, so callers cannot tell
     * the two cases apart.
     */
    private static byte[] getBytesWithCharset(String string, String encoding) {
        if (string == null) {
            return null;
        }
        try {
            return string.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Gets the raw digest bytes from the factory named getMessageDigestSha1; digestStringHex turns
     * them into lowercase hex.
     */
    public static byte[] digestStringBytes(String source) {
        return digestSecondary(getBytesWithCharset(source, StringDecoder2.decode(new byte[]{}, 105)));
    }
    public static String digestStringHex(String word) {
        return bytesToHex(digestStringBytes(word), true);
    }

    public static String digestStringHexAlt(String s) {
        return bytesToHex(digestOfString(s), true);
    }

    public static String digestStringHexLegacy(String s) {
        return bytesToHex(digestRawBytes(s), true);
    }
    private static MessageDigest getMessageDigestSha256() {return getMessageDigest(StringDecoder.decode(new byte[]{}, 117));}
    private static MessageDigest getMessageDigestMd5Alt() {return getMessageDigest(StringDecoder2.decode(new byte[]{}, 211));}

    private static MessageDigest getMessageDigestSha1() {return getMessageDigest(StringDecoder2.decode(new byte[]{}, 219));}

    public static byte[] digestOfString(String source) {return getMessageDigestMd5Alt().digest(getBytesWithCharset(source, StringDecoder2.decode(new byte[]{}, 111)));}

    public static byte[] digestPrimary(byte[] source) {return getMessageDigestSha256().digest(source);}

    public static byte[] digestSecondary(byte[] source) {return getMessageDigestSha1().digest(source);}

    /**
     * A null input skips hashing and returns an empty string, and any exception is logged and also
     * leaves the empty string. BigInteger(1, …) reads the digest as a non-negative number, so the
     * format string never sees a sign.
     */
    public static String digestBytesHexLegacy(byte[] object) {
        String resultStr = "";
        if (object != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 160));
                md5.update(object);
                resultStr = String.format(StringDecoder2.decode(new byte[]{}, 211), new BigInteger(1, md5.digest()));
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 68) + e);
            }
        }
        return resultStr.toLowerCase();
    }

    public static String hashToHex(String value) {
        // A null or empty value short-circuits to an empty string; otherwise the platform default
        // charset produces the bytes.
        if (TextUtils.isEmpty(value)) {return "";}
        return digestBytesHexLegacy(value.getBytes());
    }

    public static String digestToHex(byte[] word) {
        return bytesToHex(digestPrimary(word), true);
    }

    public static String digestBytesToHex(byte[] source) {
        return bytesToHex(digestSecondary(source), true);
    }
    public static String bytesToHex(byte[] list, boolean lowerCase) {
        char[] outBuffer = encodeHex(list, lowerCase ? HEX_LOWER : HEX_UPPER);
        return new String(outBuffer);
    }
    /**
     * Writes two characters per byte, high nibble first. For example, byte 0xA7 gives table[10]
     * then table[7], which is "a7" in lowercase, so the output is always twice the input length.
     */
    private static char[] encodeHex(byte[] data, char[] inputArray) {
        int length = data.length;
        char[] out = new char[(length << 1)];
        int i = 0;
        int i2 = 0;
        while (i < length) {
            int i3 = i2 + 1;
            out[i2] = inputArray[(data[i] & 240) >>> 4];
            i2 = i3 + 1;
            out[i3] = inputArray[(data[i] & 15)];
            i++;
        }
        return out;
    }

    public static byte[] digestRawBytes(String word) {
        String sourcePtr = word;
        return digestPrimary(getBytesWithCharset(sourcePtr, StringDecoder.decode(new byte[]{}, 150)));
    }
}
