/*
 * Provides symmetric encryption helpers and a salted digest. A static block creates a KeyGenerator
 * sized to 128 bits, and generateKey draws fresh key bytes from it. encrypt and decrypt work on
 * raw byte keys. The string variants use the default-charset bytes of the key string as the key
 * and wrap ciphertext as URL-safe, unwrapped Base64 or hex, while decryptBase64 and decryptHex
 * reverse them. Failures are logged and yield null rather than throwing, except for bad hex input,
 * which throws NumberFormatException. sortedDigest reorders the characters of input plus
 * KeyStoreCipher.SALT and hashes the result with HashUtils.hashToHex.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import stringshield.runtime.core.codec.decode.StringDecoder;
import stringshield.runtime.core.codec.decode.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecretCipher {

    private static KeyGenerator keyGenerator;

    private static final String keyAlgorithm;
    private static final String cipherTransform;
    private static final String charsetName;


    static {
        try {
            // If generator creation fails, the error is only logged, and generateKey then has no
            // generator to use.
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 154));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder2.decode(new byte[]{}, 152)), StringDecoder.decode(new byte[]{}, 79), e);
        }
        keyAlgorithm = StringDecoder2.decode(new byte[]{}, 175);
        cipherTransform = StringDecoder2.decode(new byte[]{}, 40);
        charsetName = StringDecoder.decode(new byte[]{}, 187);
    }

    /**
     * Returns the encoded bytes of a new random key on each call, suitable as the key argument of
     * encrypt and decrypt.
     */
    public static byte[] generateKey() {
        SecretKey encKey = keyGenerator.generateKey();
        return encKey.getEncoded();
    }

    public static byte[] decrypt(byte[] cipherText, byte[] key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 157));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 147));

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return cipher.doFinal(cipherText);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 123), e);
            // Logs only the two lengths, not the data, to help diagnose key or block-size
            // mismatches before returning null.
            Logger.error(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 17) + cipherText.length + StringDecoder.decode(new byte[]{}, 215) + key.length);
        }
        return null;
    }

    /**
     * Reads two hex digits per byte, so an odd-length string silently drops its last character.
     * For example, "a7" gives 10*16+7 = 167, stored as byte -89. A null or empty string returns
     * null, and a non-hex digit throws NumberFormatException.
     */
    private static byte[] hexToBytes(String str) {
        int i;
        if (str == null || str.length() < 1) {
            return null;
        }
        byte[] byteArray = new byte[(str.length() / 2)];
        for (i = 0; i < str.length() / 2; i++) {
            byteArray[i] = (byte) ((Integer.parseInt(str.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(str.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return byteArray;
    }

    public static String decryptBase64(String data, String keyStr) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, matching encryptToBase64; the plaintext
        // bytes become a String using the platform default charset.
        byte[] plain = decryptWithKey(Base64.decode(data, 10), keyStr);
        return plain != null ? new String(plain) : null;
    }

    /**
     * The key string's default-charset bytes are used directly as key material, so its byte length
     * must be one the decoded key algorithm accepts.
     */
    private static byte[] encryptText(String plainText, String keyStr) {
        return encrypt(plainText.getBytes(), keyStr.getBytes());
    }

    public static byte[] encrypt(byte[] clearText, byte[] key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 44));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 11));

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher.doFinal(clearText);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder2.decode(new byte[]{}, 103)), StringDecoder2.decode(new byte[]{}, 211), e);
        }
        return null;
    }

    private static byte[] decryptWithKey(byte[] cipherText, String keyStr) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(stringToBytes(keyStr), StringDecoder2.decode(new byte[]{}, 92));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 52));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(cipherText);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 225)), StringDecoder2.decode(new byte[]{}, 68), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String str) {
        return str != null ? str.getBytes() : null;
    }

    public static String decryptHex(String data, String keyStr) {
        // hexToBytes runs outside decryptWithKey's try block, so malformed hex reaches the caller
        // as an exception instead of a null result.
        byte[] plain = decryptWithKey(hexToBytes(data), keyStr);
        return plain != null ? new String(plain) : null;
    }

    public static String encryptToBase64(String text, String key) {
        // Uses the same URL-safe, unwrapped flags (10) that decryptBase64 expects.
        return Base64.encodeToString(encryptText(text, key), 10);
    }

    public static String encryptToHex(String text, String key) {
        return IoUtils.toHexString(encryptText(text, key));
    }

    /**
     * Returns an empty string on any exception, and also when hashToHex receives empty text.
     */
    public static String sortedDigest(String input) {
        String digest;
        try {
            char[] charArray;
            String salted = input + KeyStoreCipher.SALT;
            charArray = salted.toCharArray();
            // Reorders the characters of the salted input before hashing
            for (int i = 0; i < charArray.length; i++) {
                // The inner index stops one short of the end, so the last character is moved only
                // while i reaches it. For the array b c a, the swaps give c b a, then b c a, then
                // a c b, and finally a b c.
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        int swap = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = (char) swap;
                    }
                }
            }
            digest = HashUtils.hashToHex(new String(charArray));
        } catch (Exception e) {
            digest = "";
            Logger.error(StringDecoder2.decode(new byte[]{}, 215), digest + StringDecoder.decode(new byte[]{}, 224));
        }
        return digest;
    }
}
