/*
 * Derives a stable device identifier by trying a chain of device signals in priority order,
 * hashing the first usable one into a name-based UUID, and storing it with a label of its source.
 * initDeviceId walks the chain. getDeviceId reads the stored value; once the SDK is initialized
 * and 1.5 s have passed since the first empty read, it asks storeIdentifier to retry.
 * storeIdentifier prefers a supplied install ID, and runs the full chain only when an activity
 * exists or the caller forces it. All methods share the deviceId, idSource and retry fields of one
 * instance.
 */
package app.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import app.device.info.Base64Codec;
import app.device.info.LogUtils;
import app.device.info.PrefsStore;
import app.sdk.ads.SdkManager;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {

    /**
     * Created lazily by getInstance, so every caller reads and writes the same fields.
     */
    public static DeviceIdManager instance;

    //时间戳
    public long firstAttemptTime;
    /**
     * Once above zero, storeIdentifier goes ahead even when it is given an empty id.
     */
    public int retryCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    //ID的来源
    public String idSource;
    //真实的ID
    public String deviceId;

    /**
     * Each step below runs only while deviceId is still invalid, so the first signal that yields a
     * valid UUID wins. Each step that is attempted logs its input.
     */
    public final void initDeviceId() {
        //1. deviceKey
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Concatenation turns a null part into the text "null", so this key is empty only when
            // both parts are empty strings.
            String imeiKey = DeviceInfo.getDeviceKeyOrCreate() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(imeiKey)) {
                idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 152);
                // nameUUIDFromBytes is deterministic, so the same input gives the same UUID on
                // every run.
                deviceId = UUID.nameUUIDFromBytes(imeiKey.getBytes()).toString();
            }
            // Reassigned only to build the log message; deviceId was already derived above.
            imeiKey = (StringDecoder2.decode(new byte[]{}, 45)) + imeiKey;
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 23), imeiKey);
        }
        //2. Imei
        if (!isValid(deviceId)) {
            String imei = DeviceInfo.getImei();
            if (!TextUtils.isEmpty(imei)) {
                idSource = imei + StringDecoder.decode(new byte[]{}, 238);
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            String metaData = (StringDecoder.decode(new byte[]{}, 29)) + imei;
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 198), metaData);
        }
        //3. stored carrier value
        if (!isValid(deviceId)) {
            String deviceInitPrivate = DeviceInfo.getStoredCarrierValue();
            if (!TextUtils.isEmpty(deviceInitPrivate)) {
                idSource = deviceInitPrivate + StringDecoder.decode(new byte[]{}, 243);
                deviceId = UUID.nameUUIDFromBytes(deviceInitPrivate.getBytes()).toString();
            }
            String b = (StringDecoder2.decode(new byte[]{}, 39)) + deviceInitPrivate;
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 138), b);
        }
        //4.Build设备信息
        if (!isValid(deviceId)) {
            String deviceInit = DeviceInfo.getBrand();
            // Only brands equal, ignoring case, to one of two decoded names use this step; any
            // other brand falls through to the serial step.
            if (!TextUtils.isEmpty(deviceInit) && (deviceInit.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 80)) || deviceInit.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 210)))) {
                String deviceInitKey = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(deviceInitKey)) {
                    idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 169);
                    deviceId = UUID.nameUUIDFromBytes(deviceInitKey.getBytes()).toString();
                }
                String deviceInitMate = (StringDecoder2.decode(new byte[]{}, 193)) + deviceInitKey;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 228), deviceInitMate);
            }
        }
        //5. SystemId
        if (!isValid(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo.getSerialViaReflection();
            // A serial equal to this decoded string is rejected. The serial is read again on the
            // next line rather than reused.
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder2.decode(new byte[]{}, 172))) {
                String buildKey = DeviceInfo.getSerialViaReflection() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(buildKey)) {
                    idSource = DeviceInfo.getBuildId() + StringDecoder.decode(new byte[]{}, 18);
                    deviceId = UUID.nameUUIDFromBytes(buildKey.getBytes()).toString();
                }
                String b = (StringDecoder.decode(new byte[]{}, 229)) + buildKey;
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 98), b);
            }
        }
        //6.bootTime
        if (!isValid(deviceId)) {
            String initializeKey = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(initializeKey)) {
                idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 216);
                deviceId = UUID.nameUUIDFromBytes(initializeKey.getBytes()).toString();
            }
            String c = (StringDecoder.decode(new byte[]{}, 69)) + initializeKey;
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 131), c);
        }
        if (!isValid(deviceId)) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 74));
            // When every step fails, deviceId takes this decoded fallback.
            deviceId = StringDecoder.decode(new byte[]{}, 53);
        }
        // A deviceId equal to this decoded string is not written, so both stored entries stay as
        // they were.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 179))) {
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 150), deviceId);
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 184), idSource);
        }
    }

    public void updateSource(String source) {
        // Passes false, so the full chain runs only if the SDK reports a last activity.
        storeIdentifier(source, false);
    }

    /**
     * Fills idSource from storage on first use, or from a decoded default if storage is empty. It
     * returns the Base64 encoding, not a hash.
     */
    public String getSourceHash() {
        if (TextUtils.isEmpty(idSource)) {
            idSource = PrefsStore.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 58), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = (StringDecoder2.decode(new byte[]{}, 250));
            }
        }
        String data = Base64Codec.encode(idSource.getBytes());
        String c = (StringDecoder.decode(new byte[]{}, 246)) + data;
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 184), c);
        return data;
    }

    public String getDeviceId() {
        deviceId = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 107), "");
        if (TextUtils.isEmpty(deviceId) && SdkManager.getSharedManager().isInitialized()) {
            // the first call only records the time; later calls past 1.5 s trigger a regeneration
            long currentTime = System.currentTimeMillis();
            // Example: the first empty read at t=1000 ms stores the time, a read at 2000 ms does
            // nothing, and one at 2600 ms (1600 > 1500) retries. firstAttemptTime is never reset,
            // so every later empty read retries.
            if (firstAttemptTime == 0) {
                firstAttemptTime = currentTime;
            } else if ((currentTime - firstAttemptTime) > 1500) {
                retryCount++;
                storeIdentifier(DeviceInfo.getStoredInstallId(), true);
            }
        }
        // Returns the stored value, unless storeIdentifier replaced it during this call.
        return deviceId;
    }

    public void storeIdentifier(String id, boolean activity) {
        // Returns early when storage already holds a valid ID, so a stored ID is never overwritten
        // here.
        deviceId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 59), "");
        if (isValid(deviceId)) return;
        // With no retries yet and an empty id, only the counter is bumped, so the next call gets
        // past this check.
        if (retryCount > 0 || !TextUtils.isEmpty(id)) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 5), (StringDecoder2.decode(new byte[]{}, 172)) + id);
            // A valid supplied id takes precedence over every device signal and is stored at once.
            if (isValid(id)) {
                idSource = StringDecoder.decode(new byte[]{}, 123);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 7), deviceId);
                PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 90), idSource);
                return;
            }
            if (SdkManager.getSharedManager().getLastActivity() != null || activity) {
                initDeviceId();
            }
        } else {
            retryCount++;
        }
    }

    // valid when non-empty and not matching the rejected-ID pattern
    public boolean isValid(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The pattern is compiled on each call; a full match marks the string as invalid.
        return !Pattern.compile(StringDecoder2.decode(new byte[]{}, 90)).matcher(str).matches();
    }

}
