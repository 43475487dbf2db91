/*
 * Builds three JSON objects: one describing a package (by default the caller's own), one
 * describing the device and its network identifiers, and one describing screen and build hardware.
 * Every key comes from a StringDecoder or StringDecoder2 call with an empty byte array and an
 * integer selector, not from a literal. getAppInfo only forwards to getPackageInfo. getDeviceInfo
 * and getHardwareInfo consult DeviceInfo.isListedRegion() to pick which fields to add. Each
 * builder catches any exception, logs it, and returns the object filled up to the failing put.
 */
package app.util.ipc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.helper.DeviceInfo;
import app.helper.GlobalContext;
import app.helper.IdGenerator;
import app.helper.Logger;
import app.ids.DeviceUtils;
import app.net.NetworkUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoJson {
    /**
     * Returns null for a null context; otherwise it gives exactly what getPackageInfo returns for
     * this context's own package name, including null when that name is empty.
     */
    public static JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return getPackageInfo(context, context.getPackageName());
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            // The same decoder and selector label the same value in several places, for example
            // StringDecoder with 82 labels Build.MODEL both here and in getHardwareInfo.
            jSONObject.put(StringDecoder2.decode(new byte[0], 243), Build.DISPLAY);
            jSONObject.put(StringDecoder.decode(new byte[0], 57), DeviceUtils.getOsVersion(context));
            jSONObject.put(StringDecoder.decode(new byte[0], 82), Build.MODEL);
            jSONObject.put(StringDecoder2.decode(new byte[0], 156), Build.TYPE);
            jSONObject.put(StringDecoder.decode(new byte[0], 211), NetworkUtils.getNetworkType(context));
            jSONObject.put(StringDecoder2.decode(new byte[0], 213), NetworkUtils.getNetStateName(context));
            jSONObject.put(StringDecoder2.decode(new byte[0], 127), NetworkUtils.getSimPrefix(context));
            jSONObject.put(StringDecoder2.decode(new byte[0], 153), IdGenerator.generateId());
            jSONObject.put(StringDecoder.decode(new byte[0], 48), GlobalContext.isEnabled());
            // A listed region adds only the advertising ID and the provider identifier. Any other
            // region adds the hashed device ID, Android ID, serial, hashed MAC, encoded local IP
            // and the provider version, alternate ID and name instead. The two sets are never both
            // present.
            if (DeviceInfo.isListedRegion()) {
                jSONObject.put(StringDecoder.decode(new byte[0], 145), AdvertisingIdHelper.d().c());
                jSONObject.put(StringDecoder2.decode(new byte[0], 231), DeviceInfo.getProviderIdentifier(context));
            } else {
                jSONObject.put(StringDecoder.decode(new byte[0], 133), DeviceUtils.getHashedDeviceId(context));
                jSONObject.put(StringDecoder2.decode(new byte[0], 138), DeviceUtils.getAndroidId(context));
                jSONObject.put(StringDecoder2.decode(new byte[0], 191), app.device.info.DeviceInfo.getDeviceSerial(context));
                jSONObject.put(StringDecoder.decode(new byte[0], 163), DeviceUtils.getHashedMacAddress(context));
                jSONObject.put(StringDecoder.decode(new byte[0], 134), NetworkUtils.getEncodedLocalIp());
                jSONObject.put(StringDecoder.decode(new byte[0], 22), DeviceInfo.getProviderVersion(context));
                jSONObject.put(StringDecoder.decode(new byte[0], 249), DeviceInfo.getProviderAlternateId(context));
                jSONObject.put(StringDecoder.decode(new byte[0], 40), DeviceInfo.getProviderName(context));
            }
            // This put sits after the branch, so the locale string is added in either region case
            // unless an earlier put or getter threw.
            jSONObject.put(StringDecoder.decode(new byte[0], 32), DeviceUtils.getLocaleString());
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[0], 72), StringDecoder2.decode(new byte[0], 2), e);
        }
        return jSONObject;
    }

    public static JSONObject getHardwareInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder2.decode(new byte[0], 219), DeviceUtils.getScreenWidth(context));
            jSONObject.put(StringDecoder.decode(new byte[0], 43), DeviceUtils.getScreenHeight(context));
            // The cast truncates the density, so 2.75 is stored as 2.
            jSONObject.put(StringDecoder2.decode(new byte[0], 106), (int) DeviceUtils.getDensity(context));
            jSONObject.put(StringDecoder.decode(new byte[0], 82), Build.MODEL);
            jSONObject.put(StringDecoder.decode(new byte[0], 157), Build.DEVICE);
            jSONObject.put(StringDecoder.decode(new byte[0], 103), DeviceUtils.getMaxScreenSize(context));
            jSONObject.put(StringDecoder.decode(new byte[0], 90), DeviceUtils.getBuildIncremental());
            jSONObject.put(StringDecoder.decode(new byte[0], 65), Build.FINGERPRINT);
            jSONObject.put(StringDecoder.decode(new byte[0], 125), DeviceInfo.getDeviceType());
            jSONObject.put(StringDecoder2.decode(new byte[0], 248), Build.MANUFACTURER.toLowerCase(Locale.US));
            // The region flag is stored as a field itself and is read again below to decide
            // whether the build tag and device type are added.
            jSONObject.put(StringDecoder.decode(new byte[0], 12), DeviceInfo.isListedRegion());
            jSONObject.put(StringDecoder.decode(new byte[0], 222), StringDecoder2.decode(new byte[0], 162));
            if (DeviceInfo.isListedRegion()) {
                jSONObject.put(StringDecoder.decode(new byte[0], 160), DeviceUtils.getBuildTag());
                jSONObject.put(StringDecoder.decode(new byte[0], 3), DeviceUtils.getDeviceType());
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[0], 102), StringDecoder2.decode(new byte[0], 23), e);
        }
        return jSONObject;
    }

    public static JSONObject getPackageInfo(Context context, String str) {
        // A null context or an empty or null package name gives null rather than an empty object.
        if (context != null && !TextUtils.isEmpty(str)) {
            JSONObject jSONObject = new JSONObject();
            try {
                // This is the device's SDK level, the same for any package passed in.
                jSONObject.put(StringDecoder.decode(new byte[0], 124), Build.VERSION.SDK_INT);
                jSONObject.put(StringDecoder.decode(new byte[0], 2), str);
                jSONObject.put(StringDecoder.decode(new byte[0], 208), DeviceUtils.getVersionCode(context, str));
            } catch (Exception e) {
                // If getVersionCode throws, the SDK level and package name entries are already in
                // place and are still returned.
                Logger.logErrorWithError(StringDecoder.decode(new byte[0], 2), StringDecoder2.decode(new byte[0], 108), e);
            }
            return jSONObject;
        }
        return null;
    }
}
