/*
 * Fetches remote configuration for named keys and caches it through ConfigManager2. A request
 * starts from requestConfig, requestConfigs or a main-looper message that posts a ConfigKeyTask.
 * doRequest gathers device and app parameters plus each key's cached etag, posts them with
 * HttpUtils and hands the reply to parseResponse. On success every requested key is throttled for
 * 30 minutes, each returned item is stored by handleItem according to its threshold and mode, and
 * requested keys that came back empty are stored as default entries. The static state is shared by
 * all callers: sFetching allows one request at a time, and sNextAllowed holds each key's earliest
 * next request time.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.scheduler2.TaskDispatcher;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.device.info.DeviceInfo;

import guard.strings.strings.decoder.decoder.StringDecoder;
import guard.strings.strings.decoder.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理类，负责配置的请求与缓存
 */
public class ConfigManager {
    /**
     * Throttle window of 1,800,000 ms; markRetry adds it to the current time, and isRetryDue also
     * treats a stored time more than this far ahead as stale.
     */
    private static final long THIRTY_MINUTES_MS = 1000L * 60 * 30;
    /**
     * 172,800,000 ms, two days: the largest gap allowed between now and a cached entry's timestamp
     * before isConfigValid asks for a fresh copy; handleItems never sets a timestamp more than two
     * days ahead.
     */
    private static final long EXPIRY_MS = 1000L * 60 * 60 * 24 * 2;
    public static final String PREF_A = StringDecoder.decode(new byte[] {}, 82);
    public static final String PREF_B = StringDecoder2.decode(new byte[] {}, 190);
    public static final String PREF_C = StringDecoder.decode(new byte[] {}, 22);
    public static final String PREF_D = StringDecoder2.decode(new byte[] {}, 200);
    public static final String PREF_E = StringDecoder.decode(new byte[] {}, 231);
    public static final String PREF_F = StringDecoder.decode(new byte[] {}, 224);
    public static final String PREF_G = StringDecoder2.decode(new byte[] {}, 116);
    public static final String PREF_H = StringDecoder.decode(new byte[] {}, 3);
    private static final String PREF_I = StringDecoder2.decode(new byte[] {}, 253);
    /**
     * Set while doRequest is running so that only one request is in flight; it is cleared in
     * doRequest's finally block.
     */
    private static AtomicBoolean sFetching = new AtomicBoolean(false);
    /**
     * Maps each key to the earliest time in milliseconds when another request for it is allowed;
     * markRetry writes it and isRetryDue reads it.
     */
    private static ConcurrentHashMap<String, Long> sNextAllowed = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so handleMessage runs on the main thread.
     */
    private static ConfigHandler sHandler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> sEnabled = new ConcurrentHashMap<>();

    private static final int MAX_PRIORITY = 100;
    private static final int STATUS_OK = 0;
    private static final int MODE_0 = 0;
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;
    private static final String PREF_K = StringDecoder2.decode(new byte[] {}, 254);
    private static final String PREF_L = StringDecoder2.decode(new byte[] {}, 32);
    private static final String PREF_M = StringDecoder.decode(new byte[] {}, 77);
    private static final String PREF_N = StringDecoder2.decode(new byte[] {}, 231);
    private static final String PREF_O = StringDecoder.decode(new byte[] {}, 42);
    private static final String PREF_P = StringDecoder2.decode(new byte[] {}, 74);
    private static final String PREF_Q = StringDecoder2.decode(new byte[] {}, 183);

    /**
     * Returns the shared map itself rather than a copy, so a change one caller makes is seen by
     * every holder.
     */
    public static ConcurrentHashMap getEnabled() {
        return sEnabled;
    }

    public static ConfigHandler getHandler() {
        return sHandler;
    }

    /**
     * Only message 0 is acted on: its obj is taken as a key and a ConfigKeyTask is posted for it;
     * other values are logged and dropped.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 172),
                    StringDecoder2.decode(new byte[] {}, 88) + msg.what);
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        try {
                            // A non-String obj throws ClassCastException here; the catch below
                            // logs it, so the message is dropped without the exception leaving
                            // handleMessage.
                            String key = (String) msg.obj;
                            Logger.debug(StringDecoder.decode(new byte[] {}, 65),
                                    StringDecoder.decode(new byte[] {}, 93) + key);
                            TaskDispatcher.post(new ConfigKeyTask(key));
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(new byte[] {}, 237),
                                    StringDecoder2.decode(new byte[] {}, 20) + e.getMessage());
                        }
                    } else {
                        // A message 0 without a key is only logged.
                        Logger.debug(StringDecoder.decode(new byte[] {}, 148),
                                StringDecoder.decode(new byte[] {}, 21));
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when a request for key should be made: the network is up and either no entry is
     * cached or the entry's timestamp lies outside the window from now to now plus two days. It
     * returns false when offline.
     */
    private static boolean isConfigValid(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 51),
                    StringDecoder.decode(new byte[] {}, 132));
            return false;
        }
        CacheEntry entry = ConfigManager2.getInstance().getEntry(key);
        if (entry != null) {
            long expiry = entry.timestamp;
            long now = System.currentTimeMillis();
            // Example: a timestamp of now + 36 h gives false, so no request is made; now − 1 ms is
            // already past and gives true; now + 3 days exceeds EXPIRY_MS and also gives true,
            // which covers a clock that was set back.
            return expiry < now || expiry - now > EXPIRY_MS;
        }
        return true;
    }

    /**
     * True when key has no throttle time, when that time has passed, or when it lies more than 30
     * minutes ahead, which can only come from a clock moved back since markRetry wrote it.
     */
    private static boolean isRetryDue(String key) {
        Long next = sNextAllowed.get(key);
        // Example: a stored next of now + 10 min gives false; now − 1 s gives true; now + 40 min
        // gives true.
        return null == next || next - System.currentTimeMillis() < 0 || next
                - System.currentTimeMillis() > THIRTY_MINUTES_MS;
    }

    /**
     * Checks only the 30-minute throttle, not network state or cache age.
     */
    public static boolean shouldRequest(String key) {
        return isRetryDue(key);
    }

    /**
     * Single-key path. It applies the network and cache check from isConfigValid but not the
     * throttle, so callers that want the throttle must consult shouldRequest first.
     */
    public static void requestConfig(String key) {
        if (isConfigValid(key)) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            doRequest(keys);
        } else {
            Logger.debug(StringDecoder.decode(new byte[] {}, 140),
                    StringDecoder2.decode(new byte[] {}, 192));
        }
    }

    /**
     * Skips isConfigValid and passes the caller's list straight on; cleanupStale may later remove
     * entries from that same list.
     */
    public static void requestConfigs(List key) {
        doRequest(key);
    }

    /**
     * Builds a JSON array with one object per key, holding the key and the etag ConfigManager2 has
     * cached for it; for example ["a","b"] gives two objects in that order. An exception stops the
     * loop, and the array built so far is returned.
     */
    private static String buildRequestBody(List<String> list) {
        JSONArray json = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject content = new JSONObject();
                String key = list.get(i);
                content.put(StringDecoder.decode(new byte[] {}, 129), key);
                content.put(StringDecoder.decode(new byte[] {}, 44),
                        ConfigManager2.getInstance().getEtag(key));
                json.put(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends one signed form POST for every key in list and parses the reply on the calling thread.
     * It returns at once when a feature gate is off, or when another call is already fetching; in
     * that case list is dropped rather than queued.
     */
    private static void doRequest(List<String> list) {
        Logger.debug(StringDecoder.decode(new byte[] {}, 160),
                StringDecoder.decode(new byte[] {}, 46) + list.toString());
        if (FeatureGate.isDisabled(StringDecoder.decode(new byte[] {}, 114)))
            return;
        // compareAndSet lets exactly one thread through. The finally block resets the flag even
        // when building the parameters, the post or parsing throws, so a failure cannot block
        // later requests.
        if (sFetching.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(StringDecoder2.decode(new byte[] {}, 139), OaidManager.getInstance().getOaid(
                        context));
                params.put(StringDecoder.decode(new byte[] {}, 91), FeatureGate.getOsVersion());
                params.put(StringDecoder.decode(new byte[] {}, 13), FeatureGate.getModel());
                params.put(StringDecoder.decode(new byte[] {}, 249), FeatureGate.isInternational()
                        ? StringDecoder2.decode(new byte[] {}, 18)
                        : StringDecoder2.decode(new byte[] {}, 206));
                params.put(StringDecoder2.decode(new byte[] {}, 2),
                        StringDecoder2.decode(new byte[] {}, 232));
                params.put(StringDecoder2.decode(new byte[] {}, 91), AppContext.getAppId());
                params.put(StringDecoder2.decode(new byte[] {}, 118), FeatureGate.getRegion());
                params.put(StringDecoder2.decode(new byte[] {}, 28), DeviceInfo.getAndroidId(AppContext.getContext()));
                params.put(StringDecoder2.decode(new byte[] {}, 86), AppContext.getPackageName());
                // The per-key JSON from buildRequestBody travels as a single form field alongside
                // the device and app fields.
                params.put(StringDecoder2.decode(new byte[] {}, 51), buildRequestBody(list));
                params.put(StringDecoder2.decode(new byte[] {}, 1), AppContext.getSdkVersion());
                params.put(StringDecoder.decode(new byte[] {}, 11),
                        StringDecoder.decode(new byte[] {}, 51));
                params.put(StringDecoder2.decode(new byte[] {}, 22),
                        StringDecoder.decode(new byte[] {}, 135));
                String url = ServerConfig.getInstance().getConfigUrl();
                Logger.debug(StringDecoder2.decode(new byte[] {}, 236),
                        StringDecoder2.decode(new byte[] {}, 46) + url);
                // Network and signing errors surface as exceptions caught below, so markRetry is
                // not reached and the keys stay unthrottled.
                String result = HttpUtils.postFormWithSign(url, params, true);
                Logger.debug(StringDecoder2.decode(new byte[] {}, 159),
                        StringDecoder.decode(new byte[] {}, 253) + result);
                parseResponse(result, list);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[] {}, 203),
                        StringDecoder2.decode(new byte[] {}, 165) + e.getMessage());
            } finally {
                sFetching.set(false);
            }
        }
    }


    /**
     * An empty reply is ignored. The status is read with optInt, so a missing status field reads
     * as 0 and takes the success path. On success every requested key is throttled before its
     * items are stored. A missing data object makes the next optJSONArray call throw; that and any
     * JSON error are only logged.
     */
    public static void parseResponse(String response, List<String> list) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int stat = json.optInt(StringDecoder2.decode(new byte[] {}, 119));
            if (stat == STATUS_OK) {
                markRetry(list);
                JSONObject dataObj = json.optJSONObject(StringDecoder2.decode(new byte[] {}, 76));
                JSONArray dataArray = dataObj.optJSONArray(StringDecoder.decode(new byte[] {}, 4));
                handleItems(dataArray, list);
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 101),
                    StringDecoder2.decode(new byte[] {}, 145) + e.toString());
        }
    }

    /**
     * Gives every key in list the same next-allowed time of now plus 30 minutes, overwriting any
     * earlier one; a null or empty list does nothing.
     */
    private static void markRetry(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            sNextAllowed.put(key, System.currentTimeMillis() + THIRTY_MINUTES_MS);
        }
    }

    /**
     * When the reply holds items, each one with a non-empty key is stored by handleItem and
     * recorded in keyList, and cleanupStale then stores default entries for requested keys that
     * did not come back. When the array is null or empty, all requested keys get default entries.
     */
    private static void handleItems(JSONArray array, List<String> list)
            throws JSONException {
        Logger.debug(StringDecoder.decode(new byte[] {}, 221),
                StringDecoder.decode(new byte[] {}, 99));
        // 有效期为1到2天之间的随机值
        long expiry = System.currentTimeMillis() + 86400000L +
                new Random().nextInt(86400000);
        // All entries from one reply share the same expiry. For example, a random draw of
        // 43,200,000 gives now plus 36 hours, which isConfigValid treats as still fresh.
        if (array != null && array.length() > 0) {
            List<String> keyList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // A non-object element yields an empty key and is skipped by the check below, so
                // it is neither stored nor counted in keyList.
                String key = obj != null ? obj.optString(StringDecoder2.decode(new byte[] {}, 52)) : "";
                Logger.debug(StringDecoder.decode(new byte[] {}, 138),
                        StringDecoder.decode(new byte[] {}, 170) + key);
                if (!TextUtils.isEmpty(key)) {
                    keyList.add(key);
                    handleItem(key, obj, expiry);
                }
            }
            cleanupStale(list, expiry, keyList);
        } else {
            saveItems(list, expiry);
        }
    }

    /**
     * The now parameter is the expiry from handleItems. A missing priority field reads as 0. A
     * missing mode field also reads as 0 and so goes to saveWithPriority; a mode of 2 goes to
     * saveSingleItem, and any other value is only logged, so nothing is stored.
     */
    private static void handleItem(String key, JSONObject obj, long now)
            throws JSONException {
        int priority = obj != null ? obj.optInt(StringDecoder2.decode(new byte[] {}, 109)) : 0;
        int threshold = ConfigManager2.getInstance().getIntConfig(key);
        Logger.debug(StringDecoder2.decode(new byte[] {}, 111),
                StringDecoder.decode(new byte[] {}, 213) + threshold
                        + StringDecoder.decode(new byte[] {}, 158) + priority);
        // Example: with a threshold of 50, a priority of 30 or 50 stores the bare entry; a
        // priority of 60, or any priority when the threshold is 0 or negative, falls through to
        // the mode switch.
        if (threshold > 0 && priority <= threshold) {
            saveDefaultItem(obj, now);
        } else {
            int mode = obj != null ? obj.optInt(StringDecoder2.decode(new byte[] {}, 102)) : -1;
            Logger.debug(StringDecoder2.decode(new byte[] {}, 238),
                    StringDecoder2.decode(new byte[] {}, 180) + mode);
            switch (mode) {
                case MODE_0:
                case MODE_1:
                    saveWithPriority(obj, now, priority);
                    break;
                case MODE_2:
                    saveSingleItem(obj, now);
                    break;
                default:
                    Logger.debug(StringDecoder.decode(new byte[] {}, 59),
                            StringDecoder.decode(new byte[] {}, 57));
                    break;
            }
        }
    }

    /**
     * Stores obj only when it has one particular field. Its rules array is first merged with the
     * cached entry's array by mergeRules, which returns null on error, so entry.json may be null;
     * sampleRate comes from parsePriority.
     */
    private static void saveSingleItem(JSONObject obj, long now) {
        ArrayList<CacheEntry> values = new ArrayList<>();

        if (obj != null && obj.has(StringDecoder2.decode(new byte[] {}, 51))) {
            CacheEntry entry = new CacheEntry();
            entry.etag = obj.optString(StringDecoder2.decode(new byte[] {}, 161));
            entry.key = obj.optString(StringDecoder2.decode(new byte[] {}, 248));
            entry.sampleRate = parsePriority(obj);
            entry.timestamp = now;
            entry.json = mergeRules(entry.key, obj);
            values.add(entry);
        } else {
            Logger.debug(
                    StringDecoder2.decode(new byte[] {}, 162),
                    StringDecoder.decode(new byte[] {}, 217));
        }
        if (!values.isEmpty()) {
            ConfigManager2.getInstance().persistEntriesAsync(values);
        } else {
            Logger.debug(StringDecoder.decode(new byte[] {}, 125),
                    StringDecoder2.decode(new byte[] {}, 4));
        }
    }

    /**
     * Stores an entry holding only the key and timestamp, with no etag, sampleRate or JSON.
     */
    private static void saveDefaultItem(JSONObject obj, long now) {
        ArrayList<CacheEntry> values = new ArrayList<>();

        if (obj != null) {
            CacheEntry entry = new CacheEntry();
            entry.key = obj.optString(StringDecoder.decode(new byte[] {}, 22));
            entry.timestamp = now;
            values.add(entry);
        }

        if (!values.isEmpty()) {
            ConfigManager2.getInstance().persistEntriesAsync(values);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 56),
                    StringDecoder.decode(new byte[] {}, 218));
        }
    }

    /**
     * When obj lacks a certain field, an array from the cached entry's JSON is put into obj so the
     * stored JSON keeps it. obj is changed in place and then stored whole as entry.json.
     */
    private static void saveWithPriority(JSONObject obj, long now, int priority) throws JSONException {
        ArrayList<CacheEntry> values = new ArrayList<>();

        if (obj != null) {
            CacheEntry entry = new CacheEntry();
            entry.etag = obj.optString(StringDecoder.decode(new byte[] {}, 60));
            entry.key = obj.optString(StringDecoder.decode(new byte[] {}, 14));
            entry.sampleRate = parsePriority(obj);
            entry.timestamp = now;

            if (!obj.has(StringDecoder2.decode(new byte[] {}, 216))) {
                CacheEntry prev = ConfigManager2.getInstance().getEntry(entry.key);
                if (prev != null && prev.json != null
                        && prev.json.optJSONArray(StringDecoder2.decode(new byte[] {}, 191)) != null) {
                    JSONArray values1 = prev.json.optJSONArray(StringDecoder2.decode(new byte[] {}, 61));
                    obj.put(StringDecoder.decode(new byte[] {}, 71), values1);
                }
            }

            entry.json = obj;
            values.add(entry);
        }

        if (!values.isEmpty()) {
            ConfigManager2.getInstance().persistEntriesAsync(values);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 248),
                    StringDecoder.decode(new byte[] {}, 229));
        }
    }


    /**
     * Reads a value with a default of 100 and clamps anything outside 0..100 to 100: 40 stays 40,
     * −5 and 150 both become 100, and a missing field gives 100.
     */
    private static int parsePriority(JSONObject obj) {
        int pro = 100;
        try {
            pro = obj.optInt(StringDecoder.decode(new byte[] {}, 206), 100);
            if (pro < 0 || pro > MAX_PRIORITY) {
                pro = MAX_PRIORITY;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 172),
                    StringDecoder2.decode(new byte[] {}, 113)
                            + e.getMessage());
        }
        return pro;
    }


    // 用新数组中的项替换旧数组中同名的项，按条件决定是否加入
    private static JSONArray mergeArrays(JSONArray oldArrays, JSONArray newArrays) {
        // Works on oldArrays in place rather than on a copy. For each new object, the first old
        // object whose field matches newName is removed. The new object is then appended, unless
        // it has the field checked below and either lacks the condition field or has a condition
        // equal to a fixed string. Example: old [A, B] and new [B2] without that field give [A,
        // B2]. A null element makes optString throw, and the catch returns oldArrays as far as the
        // loop got.
        try {
            if (newArrays != null) {
                for (int i = 0; i < newArrays.length(); i++) {
                    JSONObject newObj = newArrays.optJSONObject(i);
                    String newName = newObj.optString(StringDecoder.decode(new byte[] {}, 193));
                    if (oldArrays != null) {
                        for (int j = 0; j < oldArrays.length(); j++) {
                            JSONObject oldObj = oldArrays.optJSONObject(j);
                            String oldName = oldObj.optString(StringDecoder.decode(new byte[] {}, 74));
                            if (TextUtils.equals(newName, oldName)) {
                                // Only the first match is removed; the break also stops j from
                                // running past elements that remove has shifted down.
                                oldArrays.remove(j);
                                break;
                            }
                        }
                    }
                    if (newObj.has(StringDecoder2.decode(new byte[] {}, 109))) {
                        if (!newObj.has(StringDecoder2.decode(new byte[] {}, 171))) {
                            continue;
                        }
                        String condition = newObj.optString(StringDecoder.decode(new byte[] {}, 41));
                        if (TextUtils.equals(condition, StringDecoder2.decode(new byte[] {}, 134))) {
                            continue;
                        }
                    }
                    // A null old array is replaced only when something is to be added, so a null
                    // old array with nothing added is returned as null.
                    if (oldArrays == null) {
                        oldArrays = new JSONArray();
                    }
                    oldArrays.put(newObj);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[] {}, 30),
                    StringDecoder2.decode(new byte[] {}, 64) + e.toString());
        }
        return oldArrays;
    }

    /**
     * Replaces an array field in entryObj with the merge of the cached entry's array and
     * entryObj's own, and returns entryObj changed in place; any exception gives null.
     */
    private static JSONObject mergeRules(String key, JSONObject entryObj) {
        try {
            CacheEntry prev = ConfigManager2.getInstance().getEntry(key);
            JSONArray oldArrays = null;
            if (prev != null && prev.json != null) {
                oldArrays = prev.json.optJSONArray(StringDecoder.decode(new byte[] {}, 54));
            }
            JSONArray newArrays = entryObj.optJSONArray(StringDecoder.decode(new byte[] {}, 131));
            JSONArray mergeArray = mergeArrays(oldArrays, newArrays);
            entryObj.put(StringDecoder2.decode(new byte[] {}, 236), mergeArray);
            return entryObj;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[] {}, 54),
                    StringDecoder2.decode(new byte[] {}, 195)
                            + e.toString());
        }
        return null;
    }

    /**
     * Runs only when the number of returned keys differs from the number requested. It then
     * removes the returned keys from old, changing the caller's list, and stores the rest as
     * default entries. Example: requesting [a,b,c] and getting back [a] leaves old as [b,c]. Equal
     * counts skip this step even if the keys differ.
     */
    private static void cleanupStale(List<String> old, long now,
                                     List<String> keyList) {
        try {
            if (old.size() != keyList.size()) {
                old.removeAll(keyList);
                saveItems(old, now);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[] {}, 195),
                    StringDecoder2.decode(new byte[] {}, 53)
                            + e.toString());
        }
    }

    /**
     * Default entries carry only the key, a sampleRate of 100 and the shared expiry, so
     * isConfigValid will not ask for these keys again until that time passes. An empty list is
     * still passed to persistEntriesAsync.
     */
    private static void saveItems(List<String> items, long now) {
        try {
            ArrayList<CacheEntry> values = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                CacheEntry v = new CacheEntry();
                String key = items.get(i);
                v.key = key;
                v.sampleRate = MAX_PRIORITY;
                v.timestamp = now;
                values.add(v);
            }
            ConfigManager2.getInstance().persistEntriesAsync(values);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[] {}, 169),
                    StringDecoder2.decode(new byte[] {}, 213)
                            + e.toString());
        }
    }

    /**
     * Both submit methods only post a task to TaskDispatcher and return; the work runs wherever
     * the dispatcher schedules it.
     */
    public static void submitObject(JSONObject event) {
        TaskDispatcher.post(new InitTask(event));
    }

    public static void submitTask(String key) {
        TaskDispatcher.post(new ConfigKeyTask(key));
    }
}
