/*
 * Holds runtime configuration behind one shared instance. Typed getters read preferences through
 * PrefsStore and fall back to defaults when nothing is stored. Two maps, settings and extra
 * parameters, are merged from JSON strings, kept in memory and written back as JSON, but an empty
 * map is never written. A remote document is fetched over HTTP, either on demand or on a fixed
 * schedule; two of its fields are stored here before RemoteConfig is asked to load. Event
 * reporting turns a name and string parameters into typed parameters and derived event names for
 * EventReporter, and gzip helpers pack and unpack byte payloads.
 */
package app.settings.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.deviceinfo.DeviceInfo;

import app.analytics.event.EventReporter;
import app.config.strings.StringConstants;
import app.counter.Counter;
import app.device.info.LogUtils;
import app.device.info.PrefsStore;
import app.device.info.TimeSyncer;
import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.strings.codec.StringDecoder;
import app.strings.codec.StringDecoder2;
import app.helper.ThreadPools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * Created lazily on the first getInstance call and then reused by every later call.
     */
    public static ConfigStore instance;
    /**
     * Set from the nested object of each successful remote fetch; stays empty until one succeeds.
     */
    public String remoteId = "";
    /**
     * Set from a top-level field of the same response, just before RemoteConfig.load runs, so load
     * sees both new values.
     */
    public String remoteConfig = "";
    /**
     * Filled by applyRemoteSettings and loadSettings. Both merge keys, so a new value replaces an
     * old one and a key that is never sent again keeps its old value.
     */
    public HashMap<String, Object> cachedSettings = new HashMap<>();
    /**
     * loadExtraParams merges into this map, while setExtraParams clears it first. The two paths
     * therefore differ when a key disappears.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public int getUploadInterval() {
        // If no value is stored, this returns 30.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 131), 30);
    }

    public boolean isEnabled() {
        return PrefsStore.getBoolean(StringDecoder2.decode(new byte[]{}, 11), false);
    }

    public int getCacheExpiry() {
        // If no value is stored, this returns 60. scheduleUpdate reads it as minutes.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 194), 60);
    }

    public String getSessionKey() {
        // If the stored value is empty or missing, the fixed StringConstants text is returned
        // instead. Callers therefore never get an empty key from this method.
        String string = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 138), "");
        if (TextUtils.isEmpty(string)) {
            return StringConstants.decodedText;
        }
        return string;
    }

    public String getAppKey() {
        String string = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 88), "");
        if (TextUtils.isEmpty(string)) {
            // Used only when preferences hold no app key; the value comes from DeviceInfo instead.
            return DeviceInfo.getEncodedValue(
                    StringDecoder.decode(new byte[]{}, 100),
                    StringDecoder.decode(new byte[]{}, 241));
        }
        return string;
    }

    public int getLaunchCount() {
        // A missing value reads as 1, not 0.
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 206), 1);
    }

    public String getStoredSessionId() {
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 144), "");
    }

    public String getUmengZid(Context context) {
        // Preferences are checked first. UMConfigure is asked only when nothing is stored, and a
        // non-empty result is then saved. An empty result returns "" and saves nothing, so the
        // next call asks again. If any step throws, the value read so far is returned.
        String string = PrefsStore.getString(
                StringDecoder2.decode(new byte[]{}, 193), "");
        try {
            if (TextUtils.isEmpty(string)) {
                string = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(string)) {
                    return "";
                }
                PrefsStore.putString(
                        StringDecoder.decode(new byte[]{}, 203), string);
                return string;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return string;
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // The system service is looked up through the application context rather than the
            // given context.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 190));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, this returns false.
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logWarn(
                    StringDecoder2.decode(new byte[]{}, 245),
                    StringDecoder.decode(new byte[]{}, 102) + th);
        }
        // Reached only when the lookup throws. In that case the method reports true, so a failed
        // check does not block callers.
        return true;
    }

    public HashMap<String, Object> buildReportParams(String eventName, int launchSeconds) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // This is the time since the last resume, in milliseconds, taken from the TimeSyncer
        // clock. A negative difference, which happens when lastResumeTime is later than now, is
        // clamped to 0.
        int time = (int) (TimeSyncer.getInstance().now().getTime() - EventReporter.getInstance().lastResumeTime);
        if (time < 0) {
            time = 0;
        }
        hashMap.put(StringDecoder2.decode(new byte[]{}, 68), time);
        // A value of 0 means the caller passed no launch age. It is then computed from the
        // first-launch time. The cast applies to the millisecond difference before the division,
        // so 25,000 ms becomes 25 seconds.
        if (launchSeconds == 0) {
            launchSeconds = (int) (TimeSyncer.getInstance().now().getTime() - app.sdk.ads.EventReporter.getFirstLaunchMillis()) / 1000;
        }
        // The cap is 40 seconds. With 90 seconds, two keys get 40 and a third key gets a fixed
        // string. With 25 seconds, two other keys each get 25 and no marker is added.
        if (launchSeconds > 40) {
            hashMap.put(StringDecoder2.decode(new byte[]{}, 158), 40);
            hashMap.put(StringDecoder.decode(new byte[]{}, 209), 40);
            hashMap.put(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 56));
        } else {
            hashMap.put(StringDecoder.decode(new byte[]{}, 102), launchSeconds);
            hashMap.put(StringDecoder.decode(new byte[]{}, 235), launchSeconds);
        }
        return hashMap;
    }

    // 0 until the event pipeline has started
    public int getState() {
        return EventReporter.getInstance().context == null ? 0 : 1;
    }

    // fetches the remote config again after each cache expiry (minutes)
    public void scheduleUpdate() {
        ThreadPools.scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                fetchRemoteConfig();
            }
        }, getCacheExpiry(), getCacheExpiry(), TimeUnit.MINUTES);
    }

    public void recordLastActive() {
        Counter.getInstance().lastActiveTime = System.currentTimeMillis();
    }

    public synchronized int incrementCounter(String key, int delta) {
        // A missing key counts as 0. For example, a stored 3 with delta 2 writes and returns 5.
        // The synchronized modifier keeps the read-add-write sequence atomic for calls on this
        // instance.
        int count = PrefsStore.getInt(key, 0) + delta;
        PrefsStore.putInt(key, count);
        return count;
    }

    public void setIntValue(String key, int value) {
        PrefsStore.putInt(key, value);
    }

    /**
     * Maps a known event name to a suffix and copies the parameters into an Object map. With no
     * suffix, the event is forwarded under its own name. With a suffix, it is forwarded under one
     * or two composed names instead.
     */
    public void reportEvent(String str, HashMap<String, String> hashMap) {
        String str2;
        byte b3 = -1;
        HashMap<String, Object> hashMap2 = new HashMap<>();
        // The switch on hashCode only narrows the candidates. Each case still checks equals,
        // because different strings can share a hash. A miss leaves b3 at -1, which maps to an
        // empty suffix.
        switch (str.hashCode()) {
            case -1434360120:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 152))) {
                    b3 = 4;
                    break;
                }
                break;
            case -1274241265:
                if (str.equals(StringDecoder.decode(new byte[]{}, 155))) {
                    b3 = 2;
                    break;
                }
                break;
            case 207125154:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 4))) {
                    b3 = 1;
                    break;
                }
                break;
            case 264576131:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 59))) {
                    b3 = 5;
                    break;
                }
                break;
            case 270055497:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 11))) {
                    b3 = 3;
                    break;
                }
                break;
            case 1818829815:
                if (str.equals(StringDecoder.decode(new byte[]{}, 147))) {
                    b3 = 0;
                    break;
                }
                break;
        }
        switch (b3) {
            case 0:
                str2 = StringDecoder.decode(new byte[]{}, 44);
                break;
            case 1:
                str2 = StringDecoder.decode(new byte[]{}, 200);
                break;
            case 2:
                str2 = StringDecoder2.decode(new byte[]{}, 138);
                break;
            case 3:
                str2 = StringDecoder.decode(new byte[]{}, 98);
                break;
            case 4:
                str2 = StringDecoder.decode(new byte[]{}, 34);
                break;
            case 5:
                str2 = StringDecoder2.decode(new byte[]{}, 24);
                break;
            default:
                str2 = "";
                break;
        }
        for (String str3 : hashMap.keySet()) {
            // One reserved key is dropped from the copied parameters, although it can still be
            // read from the original map below.
            if (!StringDecoder.decode(new byte[]{}, 56).equals(str3)) {
                String str4 = hashMap.get(str3);
                // Keys containing a marker and holding a non-empty value are stored as Integer
                // when they parse. For example, "12" becomes 12, while "abc" fails Integer.valueOf
                // and stays a string.
                if (str3.contains(StringDecoder2.decode(new byte[]{}, 166)) && !TextUtils.isEmpty(str4)) {
                    try {
                        hashMap2.put(str3, Integer.valueOf(str4));
                    } catch (Exception e) {
                        hashMap2.put(str3, str4);
                    }
                } else {
                    hashMap2.put(str3, str4);
                }
            }
        }
        if (str2.length() > 0) {
            // Only three specific names get this extra event. Its name is a prefix, a parameter
            // value, a separator and the suffix. A missing parameter is appended as the text
            // "null".
            if (str.equals(StringDecoder.decode(new byte[]{}, 103)) || str.equals(StringDecoder.decode(new byte[]{}, 81)) || str.equals(StringDecoder2.decode(new byte[]{}, 70))) {
                EventReporter.getInstance().reportEvent(StringDecoder2.decode(new byte[]{}, 39) + hashMap.get(StringDecoder2.decode(new byte[]{}, 102)) + StringDecoder2.decode(new byte[]{}, 156) + str2, hashMap2);
            }
            String str5 = hashMap.get(StringDecoder2.decode(new byte[]{}, 132));
            // If the suffix contains a marker, the middle part of the name becomes a fixed string;
            // otherwise it is the parameter value.
            String decode = str2.contains(StringDecoder2.decode(new byte[]{}, 247)) ? StringDecoder.decode(new byte[]{}, 147) : str5;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 25)).append(hashMap.get(StringDecoder.decode(new byte[]{}, 208))).append(StringDecoder.decode(new byte[]{}, 121)).append(decode).append(StringDecoder2.decode(new byte[]{}, 123)).append(str2);
            // Every name with a suffix ends here. The raw name is not reported, because the method
            // returns right after.
            EventReporter.getInstance().reportEvent(sb.toString(), hashMap2);
            return;
        }
        EventReporter.getInstance().reportEvent(str, hashMap2);
    }

    public void fetchRemoteConfig() {
        // Decoded value is not used.
        StringDecoder.decode(new byte[]{}, 108);
        // The request runs asynchronously. The callback runs later on whatever thread
        // HttpClientManager uses, and it updates the shared fields without locking.
        HttpClientManager.getInstance().enqueue(StringDecoder2.decode(new byte[]{}, 122), null, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!TextUtils.isEmpty(httpResponse.getBody())) {
                    try {
                        JSONObject jSONObject = new JSONObject(httpResponse.getBody());
                        // getJSONObject throws when the nested object is missing. That jumps to
                        // the catch, so remoteId, remoteConfig and the RemoteConfig load all stay
                        // unchanged.
                        JSONObject optJSONObject = jSONObject.getJSONObject(StringDecoder.decode(new byte[]{}, 130));
                        remoteId = optJSONObject.optString(StringDecoder.decode(new byte[]{}, 106));
                        remoteConfig = jSONObject.optString(StringDecoder.decode(new byte[]{}, 139));
                        app.analytics.event.RemoteConfig.getInstance().load();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logWarn(
                                StringDecoder.decode(new byte[]{}, 46),
                                StringDecoder.decode(new byte[]{}, 142) + e.getMessage());
                    }
                } else {
                    LogUtils.logInfo(
                            StringDecoder.decode(new byte[]{}, 182),
                            StringDecoder.decode(new byte[]{}, 164));
                }
            }
        }, StringDecoder2.decode(new byte[]{}, 101));
    }

    public void loadExtraParams() {
        try {
            String string = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 121), "");
            if (!TextUtils.isEmpty(string)) {
                LogUtils.logInfo(
                        StringDecoder2.decode(new byte[]{}, 42),
                        StringDecoder.decode(new byte[]{}, 145) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                // Entries from preferences are added on top of whatever the map already holds; it
                // is never cleared here.
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    extraParams.put(next, obj);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(
                    StringDecoder.decode(new byte[]{}, 208),
                    StringDecoder.decode(new byte[]{}, 178) + th);
        }
    }

    public void saveExtraParams() {
        // An empty map writes nothing, so any previously stored JSON remains in preferences.
        if (this.extraParams != null && this.extraParams.size() > 0) {
            PrefsStore.putString(
                    StringDecoder2.decode(new byte[]{}, 67),
                    new JSONObject(this.extraParams).toString());
        }
    }

    public void setExtraParams(Map<String, Object> map) {
        try {
            if (map != null) {
                // A null or empty map is ignored, which means this cannot clear the extra
                // parameters. A non-empty map fully replaces them and is saved at once.
                if (map.size() > 0) {
                    LogUtils.logInfo(
                            StringDecoder.decode(new byte[]{}, 205),
                            StringDecoder.decode(new byte[]{}, 234) + map);
                    if (this.extraParams != null) {
                        this.extraParams.clear();
                        this.extraParams.putAll(map);
                        saveExtraParams();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(
                    StringDecoder2.decode(new byte[]{}, 105),
                    StringDecoder2.decode(new byte[]{}, 148) + th);
        }
    }

    public void applyRemoteSettings(String str) {
        LogUtils.logInfo(
                StringDecoder.decode(new byte[]{}, 139),
                StringDecoder.decode(new byte[]{}, 49) + str);
        try {
            // The whole string is parsed before any key is merged. A parse error therefore adds
            // nothing and skips the save, because the catch is reached first.
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    cachedSettings.put(next, obj);
                    LogUtils.logInfo(
                            StringDecoder.decode(new byte[]{}, 150),
                            StringDecoder.decode(new byte[]{}, 164) + next + StringDecoder.decode(new byte[]{}, 127) + obj);
                }
            }
            // This also runs for an empty argument, which rewrites the existing cache to
            // preferences if the cache is non-empty.
            saveSettings();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(
                    StringDecoder2.decode(new byte[]{}, 131),
                    StringDecoder2.decode(new byte[]{}, 216) + th);
        }
    }

    public void saveSettings() {
        if (cachedSettings != null && cachedSettings.size() > 0) {
            PrefsStore.putString(
                    StringDecoder.decode(new byte[]{}, 12),
                    new JSONObject(cachedSettings).toString());
        }
    }

    /**
     * Merges stored settings into cachedSettings without clearing it. Keys already set in memory
     * are overwritten by the stored values.
     */
    public void loadSettings() {
        try {
            String string = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 248), "");
            if (!TextUtils.isEmpty(string)) {
                LogUtils.logInfo(
                        StringDecoder2.decode(new byte[]{}, 167),
                        StringDecoder.decode(new byte[]{}, 12) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    cachedSettings.put(next, obj);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(
                    StringDecoder2.decode(new byte[]{}, 102),
                    StringDecoder2.decode(new byte[]{}, 123) + th);
        }
    }

    /**
     * Expands gzip data in 1,024-byte reads. The result is null when anything fails before
     * toByteArray, such as input that is not gzip. All three streams are closed on both the
     * success and failure paths.
     */
    public static byte[] gunzip(byte[] bArr) {
        byte[] byteArray = null;
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] bArr4 = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gZIPInputStream.read(bArr4, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr4, 0, read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable th) {
            // After a failure the streams are closed below and the null result is returned. The
            // nested catch only comes into play if logging itself throws; it closes the streams
            // and rethrows that error.
            try {
                th.printStackTrace();
                LogUtils.logWarn(
                        StringDecoder.decode(new byte[]{}, 95),
                        StringDecoder.decode(new byte[]{}, 22) + th);
            } catch (Throwable th4) {
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (Throwable th3) {
                    th3.printStackTrace();
                    LogUtils.logWarn(
                            StringDecoder2.decode(new byte[]{}, 177),
                            StringDecoder2.decode(new byte[]{}, 91) + th3);
                }
                throw th4;
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable th5) {
                th5.printStackTrace();
                LogUtils.logWarn(
                        StringDecoder.decode(new byte[]{}, 166),
                        StringDecoder.decode(new byte[]{}, 87) + th5);
            }
            return byteArray;
        }
        // On success all three streams are non-null, so they are closed without null checks.
        try {
            byteArrayOutputStream.close();
            gZIPInputStream.close();
            byteArrayInputStream.close();
        } catch (Throwable th6) {
            th6.printStackTrace();
            LogUtils.logWarn(
                    StringDecoder2.decode(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 229) + th6);
        }
        return byteArray;
    }

    /**
     * Encodes the string with the platform default charset. The output buffer starts at the
     * input's byte length, since compressed text is usually smaller. The method returns null on
     * IOException.
     */
    public byte[] gzip(String str) {
        byte[] byteArray;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes().length);
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes());
            // Closing the gzip stream writes the trailer. toByteArray must come after this, or the
            // output would be incomplete.
            gZIPOutputStream.close();
            byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return byteArray;
        } catch (IOException e) {
            e.printStackTrace();
            byteArray = null;
        }
        return byteArray;
    }
}
