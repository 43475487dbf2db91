/*
 * Supplies two configuration strings through a lazily created singleton, taking them first from an
 * in-memory JSON object, then from a KeyStore-encrypted copy kept in preferences, and last from a
 * server request. getConfigValues drives loadConfig, which fills cachedConfig from preferences and
 * falls back to fetchConfig when nothing is stored. fetchConfig makes a fresh symmetric key and
 * sends it RSA-encrypted and Base64-encoded in a signed form POST. It decrypts the reply with that
 * same key, then keeps the result in cachedConfig and, re-encrypted with the KeyStore, in
 * preferences along with the update time.
 */
package com.xiaomi.onetrack.config2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.ServerConfig;

import stringguard.runtime.core.decoder.impl.StringDecoder;
import stringguard.runtime.core.decoder.impl.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Returned when the feature gate is off; it has no keys, so getConfigValues reads empty
     * strings from it.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    /**
     * JVM class initialization creates INSTANCE exactly once, on the first call to getInstance.
     */
    private static class Holder {
        private static final ConfigManager INSTANCE;

        private Holder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new ConfigManager();
        }
    }

    private Context appContext;
    private JSONObject cachedConfig;
    /**
     * The same array is returned to every caller of getConfigValues and is overwritten on each
     * call.
     */
    private String[] configValues;

    private static final String cacheKeyName;
    private static final String configUrlKey;
    private static final String timestampKey;
    private static final String deviceIdKey;

    private ConfigManager() {
        this.cachedConfig = null;
        this.configValues = new String[2];
        // Captured once at construction and passed to KeyStoreCipher for both reading and writing
        // the cache.
        this.appContext = AppContext.getContext();
    }

    public static ConfigManager getInstance() {
        return ConfigManager.Holder.getInstance();
    }

    /**
     * Picks one of two debug messages by whether both values are non-empty; does nothing when
     * debug logging is off.
     */
    private void logConfigStatus() {
        if (Logger.debugEnabled) {
            if (!TextUtils.isEmpty(this.configValues[0])
                    && !TextUtils.isEmpty(this.configValues[1])) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 23),
                        StringDecoder.decode(new byte[]{}, 82));
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 52),
                        StringDecoder.decode(new byte[]{}, 13));
            }
        }
    }

    private JSONObject loadConfig() {
        // A null read from preferences leaves cachedConfig null, so the next call reads
        // preferences again.
        JSONObject config =
                (this.cachedConfig != null)
                        ? this.cachedConfig
                        : (this.cachedConfig = this.readCachedConfig());

        // With neither memory nor preferences available this performs a network request, and the
        // result may still be null.
        return (config == null) ? fetchConfig() : config;
    }

    /**
     * Returns null for an empty preference and for any decryption or JSON parse failure, which is
     * printed rather than rethrown.
     */
    private JSONObject readCachedConfig() {
        try {
            String cache = PreferenceUtil.getKeyConfig();
            if (TextUtils.isEmpty(cache)) {
                return null;
            } else {
                String decrypt = KeyStoreCipher.decryptWithKeyStore(this.appContext, cache);
                return new JSONObject(decrypt);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * When a key is missing, optString yields "", so that slot becomes empty and logConfigStatus
     * takes its else branch.
     */
    public synchronized String[] getConfigValues() {
        JSONObject config = loadConfig();
        this.configValues[0] = (config != null) ? config.optString(StringDecoder.decode(new byte[]{}, 105)) : "";
        this.configValues[1] = (config != null) ? config.optString(StringDecoder.decode(new byte[]{}, 213)) : "";

        logConfigStatus();

        return this.configValues;
    }

    public JSONObject fetchConfig() {
        try {
            // Returns early without touching cachedConfig or preferences.
            if (FeatureGate.isDisabled(StringDecoder2.decode(new byte[]{}, 91))) {
                return EMPTY_JSON;
            }

            // The same key must decrypt the reply below, so the response has to be handled within
            // this call.
            byte[] secretKey = SecretCipher.generateKey();
            byte[] encryptedData = RsaEncryptor.encryptWithDefaultKey(secretKey);

            String encodedData = Base64Util.encode(encryptedData);

            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 48), encodedData);

            String responseStr = HttpUtils.postFormWithSign(ServerConfig.getInstance().getUrl(),
                    params,
                    true);
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject responseJson = new JSONObject(responseStr);

                int retCode = responseJson.optInt(StringDecoder.decode(new byte[]{}, 5));
                JSONObject responseData = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 133));

                // Only a zero code together with a data object leads on to decryption.
                if (retCode == 0 && responseData != null) {
                    String data = responseData.optString(StringDecoder2.decode(new byte[]{}, 227));
                    String ts = responseData.optString(StringDecoder2.decode(new byte[]{}, 106));
                    // If either field is empty nothing is stored, and the method returns whatever
                    // cachedConfig already held, possibly null.
                    if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(ts)) {
                        byte[] decryptedRawData = SecretCipher.decrypt(Base64Util.decode(data), secretKey);
                        // Re-encoding the decrypted bytes as Base64 lets them be stored as a JSON
                        // string.
                        String decryptedData = Base64Util.encode(decryptedRawData);

                        JSONObject configJSON = new JSONObject();
                        configJSON.put(StringDecoder.decode(new byte[]{}, 115), decryptedData);
                        configJSON.put(StringDecoder2.decode(new byte[]{}, 63), ts);
                        // Set before persisting, so if KeyStore encryption throws, the new value
                        // still stays in memory and is returned.
                        this.cachedConfig = configJSON;

                        String encryptedCache = KeyStoreCipher.encryptWithKeyStore(this.appContext, this.cachedConfig.toString());
                        PreferenceUtil.setKeyConfig(encryptedCache);
                        PreferenceUtil.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are logged, not thrown; the method then falls through to return
            // cachedConfig.
            Logger.error(StringDecoder2.decode(new byte[]{}, 37),
                    StringDecoder2.decode(new byte[]{}, 38) + ex.toString());
        }

        return this.cachedConfig;
    }

    static {
        // Decoded once, at class initialization.
        cacheKeyName = StringDecoder.decode(new byte[]{}, 96);
        configUrlKey = StringDecoder2.decode(new byte[]{}, 58);
        timestampKey = StringDecoder.decode(new byte[]{}, 171);
        deviceIdKey = StringDecoder2.decode(new byte[]{}, 246);
    }
}
