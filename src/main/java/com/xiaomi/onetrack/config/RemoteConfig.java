/*
 * Fetches remote configuration over HTTP, saves it in preferences, and exposes a per-type interval
 * map parsed from it. scheduleFetch posts a FetchConfigTask to TaskDispatcher. refreshIfExpired
 * fetches only when the network is up and the stored due time has passed or lies more than two
 * days ahead. refreshNow skips those checks and is stopped only by the feature gate. A successful
 * response updates ServerConfig, the stored config and signature, and sets the next due time one
 * to two days out.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.scheduler2.TaskDispatcher;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.device.info.DeviceInfo;

import protect.strings.codec.runtime.decoder.StringDecoder;
import protect.strings.codec.runtime.decoder.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 8);

    public static final String KEY_CONFIG = StringDecoder.decode(new byte[]{}, 138);
    private static final String KEY_PREF = StringDecoder.decode(new byte[]{}, 209);
    private static final String KEY_ETAG = StringDecoder2.decode(new byte[]{}, 178);
    private static final String FILE_NAME = StringDecoder.decode(new byte[]{}, 137);
    /**
     * 172,800,000 ms. A stored due time further ahead than this is treated as stale and forces a
     * refresh.
     */
    private static final long TWO_DAYS_MS = 24 * 60 * 60 * 1000L * 2;
    /**
     * Filled once by getIntervalMap and never cleared here, so after the first fill later config
     * saves do not change the intervals it returns.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalConfig = new ConcurrentHashMap<>();

    public static void scheduleFetch() {
        TaskDispatcher.post(new FetchConfigTask());
    }

    public static void refreshIfExpired() {
        if (isRefreshDue()) {
            requestConfig();
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 120));
        }
    }

    public static Map<Integer, Integer> getIntervalMap() {
        try {
            // A filled cache is returned directly, skipping the preference read and the JSON
            // parse.
            if (!intervalConfig.isEmpty()) {
                return intervalConfig;
            }

            String json = PreferenceUtil.getConfig();
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                JSONArray intervalArr = root.optJSONArray(StringDecoder2.decode(new byte[]{}, 118));
                // If the array key is missing, intervalArr is null and length() throws; the catch
                // below logs it and the defaults are returned.
                for (int i = 0; i < intervalArr.length(); i++) {
                    JSONObject item = intervalArr.getJSONObject(i);
                    int type = item.optInt(StringDecoder2.decode(new byte[]{}, 252));
                    int interval = item.optInt(StringDecoder2.decode(new byte[]{}, 182));
                    // Entries with a missing or non-positive type or interval (optInt gives 0) are
                    // skipped.
                    if (type > 0 && interval > 0) {
                        intervalConfig.put(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 87) + e.toString());
        }
        // An empty cache, whether from no stored config, no valid entries or a parse failure,
        // yields a fresh default map on each call.
        return intervalConfig.isEmpty() ? defaultIntervals() : intervalConfig;
    }

    public static void refreshNow() {
        requestConfig();
    }

    private static boolean isRefreshDue() {
        // With no connection, no refresh is attempted, even when no config is stored.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 195));
            return false;
        }
        String json = PreferenceUtil.getConfig();
        // No stored config forces a refresh whatever the due time.
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        long due = PreferenceUtil.getNextRefreshTime();
        // Due one hour ago means refresh; due in 30 hours means wait; due in 3 days means refresh,
        // because saveConfig never sets it more than two days ahead.
        return due < System.currentTimeMillis() || (due - System.currentTimeMillis() > TWO_DAYS_MS);
    }

    private static void requestConfig() {
        // The gate is checked before any device data is collected, so a disabled gate sends no
        // request.
        if (FeatureGate.isDisabled(StringDecoder2.decode(new byte[]{}, 99))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        String postUrl;
        // Only IOException is caught; other exceptions from these calls reach the caller.
        try {
            Context ctx = AppContext.getContext();
            String oaId = OaidManager.getInstance().getOaid(ctx);
            params.put(StringDecoder.decode(new byte[]{}, 105), oaId);
            String brand = FeatureGate.getBrand();
            params.put(StringDecoder2.decode(new byte[]{}, 99), brand);
            String model = FeatureGate.getModel();
            params.put(StringDecoder.decode(new byte[]{}, 0), model);
            params.put(StringDecoder.decode(new byte[]{}, 239), FeatureGate.isInternational()
                    ? StringDecoder.decode(new byte[]{}, 17)
                    : StringDecoder.decode(new byte[]{}, 35));
            params.put(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{114, 89, 79, 122, 110, 97, 107, 61, 10}, 159));
            params.put(StringDecoder2.decode(new byte[]{}, 179), AppContext.getAppId());
            params.put(StringDecoder2.decode(new byte[]{}, 188), FeatureGate.getOsVersion());
            params.put(StringDecoder.decode(new byte[]{}, 236), DeviceInfo.getAndroidId(ctx));
            params.put(StringDecoder2.decode(new byte[]{}, 219), FeatureGate.getRegion());
            params.put(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 182));
            postUrl = ServerConfig.getInstance().getConfigUrl();
            // The raw response goes straight to saveConfig, which ignores an empty one.
            String cfg = HttpUtils.postFormWithSign(postUrl, params, true);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 205) + postUrl + StringDecoder.decode(new byte[]{}, 203) + cfg);
            saveConfig(cfg);
        } catch (IOException e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 58) + e.toString());
        }
    }

    /**
     * Fallback built anew on each call: type 1 maps to 1000, type 2 to 15000 and type 3 to 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15 * 1000);
        map.put(3, 15 * 60 * 1000);
        return map;
    }

    private static void saveConfig(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(resp);
            int code = obj.optInt(StringDecoder.decode(new byte[]{}, 194));
            // Only code 0 is accepted. Any other code leaves the stored config and due time
            // unchanged, so a past due time keeps refreshIfExpired fetching.
            if (code == 0) {
                String signature = obj.optString(StringDecoder.decode(new byte[]{}, 170));
                JSONObject data = obj.optJSONObject(StringDecoder2.decode(new byte[]{}, 12));
                if (data != null) {
                    JSONObject config = data.optJSONObject(StringDecoder2.decode(new byte[]{}, 42));
                    if (config != null) {
                        // Server settings are applied before saving. The whole data object, not
                        // just this sub-object, is stored for getIntervalMap to parse.
                        ServerConfig.getInstance().update(config);
                    }

                    PreferenceUtil.setConfig(data.toString());
                    PreferenceUtil.setConfigSignature(signature);
                }

                // The due time is set even when data is null. It falls between 24 and 48 hours
                // from now; for example, nextInt returning 43,200,000 gives now plus 36 hours.
                long validPeriod = 24 * 60 * 60 * 1000;
                long due = System.currentTimeMillis() + validPeriod + new Random().nextInt((int) validPeriod);
                PreferenceUtil.setNextRefreshTime(due);
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 12) + e.toString());
        }
    }
}
