/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a platform KeyStore.
 * Both public methods load the store, then call ensureKeyPair, which creates the pair only when
 * its alias is absent: it uses KeyPairGeneratorSpec on API 18–22 and a reflection-built spec on
 * API 23 and above. Encryption uses the certificate's public key and returns Base64 text, and
 * decryption reverses this with the stored private key. Both methods are static synchronized, so
 * key creation and cipher use are serialized on the class. The class also holds a SALT string that
 * SecretCipher.sortedDigest appends.
 */
package com.xiaomi.onetrack.config2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import stringshield.runtime.core.codec.decode.StringDecoder;
import stringshield.runtime.core.codec.decode.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {


    /**
     * Returns null when the store has no certificate under the decoded alias, which happens when
     * ensureKeyPair could not create a key, since it swallows every error.
     */
    public static synchronized String encryptWithKeyStore(Context context, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 241));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 54));
        // Loading with a null parameter must happen before containsAlias or getCertificate, which
        // fail on an unloaded KeyStore.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate cert = keyStore.getCertificate(StringDecoder2.decode(new byte[]{}, 123));
        if (cert != null) {
            // Mode 1 is Cipher.ENCRYPT_MODE, and Base64 flag 0 is the default encoding with line
            // wrapping.
            cipher.init(1, cert.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StringDecoder2.decode(new byte[]{}, 37))), 0);
        }
        return null;
    }

    /**
     * Expects text made by encryptWithKeyStore: Base64 is decoded with the default flags, then
     * mode 2 (Cipher.DECRYPT_MODE) is used with the private key, fetched with a null password.
     */
    public static synchronized String decryptWithKeyStore(Context context, String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 44));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 52));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        cipher.init(2, (PrivateKey) keyStore.getKey(StringDecoder2.decode(new byte[]{}, 38), null));
        return new String(cipher.doFinal(Base64.decode(cipherText, 0)), StringDecoder.decode(new byte[]{}, 249));

    }
    public static final String SALT = emptyString();
    private static final String fixedText = StringDecoder.decode(new byte[]{}, 219);
    private static final String fixedTextAlt = StringDecoder.decode(new byte[]{}, 218);
    private static final String fixedLabel = StringDecoder.decode(new byte[]{}, 23);
    private static final String fixedLabelCopy = StringDecoder.decode(new byte[]{}, 23);

    /**
     * Builds a String from a byte array with a decoded charset. If the charset lookup throws, the
     * failure is logged and the initial "" is kept, so SALT is never null.
     */
    private static String emptyString() {
        byte[] arr = new byte[]{};
        String encrypt = "";
        try {
            encrypt = new String(arr, StringDecoder2.decode(new byte[]{}, 40));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 150), e.getMessage());
        }
        return encrypt;
    }

    /**
     * Below API 18 no key is generated. Any Throwable, including reflection and linkage errors
     * from createKeyPairReflective, is logged and not rethrown, so the calling encrypt or decrypt
     * goes on and meets the missing key itself.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        int version = Build.VERSION.SDK_INT;
        try {
            if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 228))) {
                if (version >= 18) {
                    if (version < 23) {
                        createKeyPairApi18(context);
                    } else {
                        createKeyPairReflective();
                    }
                }
            }
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 3), th);
        }
    }

    @TargetApi(18)
    private static void createKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Calendar field 1 is Calendar.YEAR, so the certificate is valid from now until one year
        // later.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(1, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder2.decode(new byte[]{}, 198)).setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 64))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator gen = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 218));
        gen.initialize(spec);
        gen.generateKeyPair();
    }

    // Generates the key pair through reflection on newer API levels
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Builds the spec with no compile-time reference to the builder class. The constructor
        // takes a String alias and an int purpose mask that ORs two static int fields of a second
        // class. Two String[] setters are then filled from that class's static String fields
        // before the build method is invoked. Each reflective failure propagates to ensureKeyPair.
        Class<?> builderClass = Class.forName(StringDecoder.decode(new byte[]{}, 222));
        if (builderClass != null) {
            Constructor<?> builderConstructor = builderClass.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> keyGenParamSpecClass = Class.forName(StringDecoder2.decode(new byte[]{}, 105));
            int mPurposeSign = keyGenParamSpecClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 10)).getInt(null);
            int mPurposeVerify = keyGenParamSpecClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 126)).getInt(null);
            Object builderInstance = builderConstructor.newInstance(new Object[]{StringDecoder2.decode(new byte[]{}, 94), Integer.valueOf(mPurposeSign | mPurposeVerify)});
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 11), new Class[]{String[].class}).invoke(builderInstance, new Object[]{new String[]{(String) keyGenParamSpecClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 151)).get(null), (String) keyGenParamSpecClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 86)).get(null)}});
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 218), new Class[]{String[].class}).invoke(builderInstance, new Object[]{new String[]{(String) keyGenParamSpecClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 116)).get(null)}});
            Object parameterSpec = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 69), new Class[0]).invoke(builderInstance, new Object[0]);
            Class<?> keyPairGeneratorClass = Class.forName(StringDecoder.decode(new byte[]{}, 208));
            if (keyPairGeneratorClass != null) {
                // The KeyPairGenerator comes from a static factory taking two Strings and is
                // initialized with the reflectively built spec before generating; the pair is kept
                // in the provider's store under the builder's alias.
                KeyPairGenerator kpg = (KeyPairGenerator) keyPairGeneratorClass.getMethod(StringDecoder.decode(new byte[]{}, 54), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 82)});
                keyPairGeneratorClass.getMethod(StringDecoder2.decode(new byte[]{}, 248), new Class[]{AlgorithmParameterSpec.class}).invoke(kpg, new Object[]{parameterSpec});
                kpg.generateKeyPair();
            }
        }
    }
}
