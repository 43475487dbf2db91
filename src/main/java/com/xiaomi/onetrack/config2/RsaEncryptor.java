/*
 * Encrypts byte arrays with an RSA public key, either a built-in key loaded from a Base64 string
 * or key bytes the caller supplies. Both public encrypt methods catch every exception, log it and
 * return null instead of throwing, so callers must check for null.
 */
package com.xiaomi.onetrack.config2;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.decoder.impl.StringDecoder;
import stringguard.runtime.core.decoder.impl.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 使用RSA公钥加密数据，返回RSA密文
 */
public class RsaEncryptor {

    public static final String EMPTY_KEY = null;

    public RsaEncryptor() {
    }

    /**
     * Although it declares Exception, every failure is caught below and turned into a null return.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        try {
            RSAPublicKey publicKey = loadPublicKey(StringDecoder.decode(new byte[]{}, 24));

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0),
                    StringDecoder.decode(new byte[]{}, 14));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            // RSA can encrypt only input shorter than the key size minus padding overhead; longer
            // data throws here and leads to null.
            byte[] encryptedData = cipher.doFinal(data);
            return encryptedData;
        } catch (Exception ex) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 240)),
                    StringDecoder.decode(new byte[]{}, 101), ex);
            return null;
        }
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo-encoded bytes; malformed input throws to the caller.
     */
    private static RSAPublicKey parsePublicKey(byte[] rsaKey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 132));
        return (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(rsaKey));
    }

    /**
     * Takes raw X.509-encoded key bytes rather than Base64 text; parse or cipher failures return
     * null.
     */
    public static byte[] encryptWithKey(byte[] rsaKey, byte[] data) {
        try {
            RSAPublicKey publicKey = parsePublicKey(rsaKey);

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 39));
            cipher.init(1, publicKey);
            byte[] encryptedData = cipher.doFinal(data);

            return encryptedData;
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 194),
                    StringDecoder.decode(new byte[]{}, 246), ex);
            return null;
        }
    }

    /**
     * The string is Base64-decoded before X.509 parsing, so it must hold the encoded key, not PEM
     * headers.
     */
    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        KeyFactory keyFactory;
        // 低于 Android 9 时显式指定提供者
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 136));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 217),
                    StringDecoder.decode(new byte[]{}, 227));
        }

        byte[] keyBytes = Base64Util.decode(publicKeyStr);

        // The cast fails with ClassCastException if the key decodes to a non-RSA type.
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }
}
