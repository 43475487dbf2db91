/*
 * Gathers device, system and stored facts behind static helpers. Some wrap other helpers in
 * app.device, app.ids and PrefsStore; others query Android system services or Build directly.
 * getPackageName and the system-service getters call methods on GlobalContext's context directly,
 * so they depend on it being set. Values from the config are kept in static fields written by
 * setters and read back by a few getters. storedKeyF also takes priority over the DeviceIdManager
 * id.
 */
package com.deviceinfo;

import app.device.info.DeviceUtils;
import app.helper.GlobalContext;

// Device facts over the application's context (GlobalContext).
public final class DeviceInfo {

    public static String getAndroidId() {
        return app.device.info.DeviceInfo.getAndroidId(GlobalContext.getContext());
    }

    public static String getChannelCode() {
        // String.valueOf renders the channel id as text, whatever type DeviceUtils returns.
        return String.valueOf(DeviceUtils.getChannelId(GlobalContext.getContext()));
    }

    public static String getPackageName() {
        return GlobalContext.getContext().getPackageName();
    }

    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime, which keeps counting through deep
     * sleep.
     */
    public static long getBootElapsedMillis() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public static String getWifiSsid() {
        // The Wi-Fi service is taken from the application context rather than from whatever
        // context GlobalContext holds.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) GlobalContext.getContext().getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        // Gives an empty string when there is no Wi-Fi service or no connection info. Otherwise it
        // returns getSSID as the platform gives it, which may be wrapped in double quotes.
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getSSID();
    }

    public static int getMusicVolume() {
        android.media.AudioManager audio = (android.media.AudioManager) GlobalContext.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        // Gives 0 when the audio service is absent; otherwise the current music stream index, on
        // the device's own volume scale.
        return audio == null ? 0 : audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
    }

    public static int getChargePlugType() {
        // Registering a null receiver for the sticky battery-changed broadcast just returns its
        // last intent, without subscribing to later ones.
        android.content.Intent battery = GlobalContext.getContext().registerReceiver(null, new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery, else a BatteryManager plug constant. A missing sticky
        // intent also gives 0, so the two cases look the same.
        return battery == null ? 0 : battery.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static int getBatteryLevel() {
        android.os.BatteryManager battery = (android.os.BatteryManager) GlobalContext.getContext().getSystemService(android.content.Context.BATTERY_SERVICE);
        // Capacity as a percentage from BATTERY_PROPERTY_CAPACITY, or 0 when the battery service
        // is absent.
        return battery == null ? 0 : battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getHardware() {
        return android.os.Build.HARDWARE;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getBuildId() {
        return android.os.Build.ID;
    }

    public static String getImei() {
        return app.device.info.DeviceInfo.getImei(GlobalContext.getContext());
    }

    public static String getSystemProperty(String key) {
        return app.ids.HttpResponse.getString(key, "");
    }

    // Build.getSerial(), looked up by reflection; "" when it is absent or refused
    public static String getSerialViaReflection() {
        try {
            // A refused call surfaces as InvocationTargetException, which is an Exception, so it
            // lands in the same catch as a missing method.
            Object serial = android.os.Build.class.getMethod("getSerial").invoke(null);
            return serial == null ? "" : serial.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static long getBootTimeMillis() {
        // Wall-clock time minus time since boot gives the boot instant. For example, a now of
        // 1,000,000 ms and 250,000 ms since boot gives 750,000. The result shifts whenever the
        // wall clock is changed.
        return System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
    }

    // the SIM operator code
    public static String getStoredCarrierValue() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) GlobalContext.getContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is missing or reports no operator.
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    // a random key made once and kept in the store
    public static String getDeviceKeyOrCreate() {
        String key = app.device.info.PrefsStore.getString("device_key", "");
        // isEmpty treats a missing entry and a stored empty string alike, so either gets a new
        // UUID written in its place. Later calls return that same UUID for as long as the store
        // keeps it.
        if (android.text.TextUtils.isEmpty(key)) {
            key = java.util.UUID.randomUUID().toString();
            app.device.info.PrefsStore.putString("device_key", key);
        }
        return key;
    }

    public static String getStoredInstallId() {
        // Only read here; gives an empty string when nothing is stored under install_id.
        return app.device.info.PrefsStore.getString("install_id", "");
    }

    // values handed in by app.config.AppConfig's local config file
    public static int storedCounter;
    /**
     * These strings stay null, and storedCounter stays 0, until their setters run.
     */
    public static String storedValueB, storedValueC, storedValueD, storedValueE, storedValueF;
    public static String storedTokenA, storedFlagE, storedKeyD, storedKeyF, storedAppTag;

    /**
     * Writes storedCounter, the value getStoredCounter returns.
     */
    public static void setStoredCounterB(int value) {
        storedCounter = value;
    }

    public static int getStoredCounter() {
        return storedCounter;
    }

    public static void setStoredValueB(String value) {
        storedValueB = value;
    }

    public static void setStoredValueC(String value) {
        storedValueC = value;
    }

    public static void setStoredValueD(String value) {
        storedValueD = value;
    }

    public static void setStoredValueE(String value) {
        storedValueE = value;
    }

    public static void setStoredValueF(String value) {
        storedValueF = value;
    }

    public static void setStoredTokenA(String value) {
        storedTokenA = value;
    }

    public static void setStoredFlagE(String value) {
        storedFlagE = value;
    }

    public static void setStoredKeyD(String value) {
        storedKeyD = value;
    }

    public static void setStoredKeyF(String value) {
        storedKeyF = value;
    }

    public static void setStoredAppTag(String value) {
        storedAppTag = value;
    }

    /**
     * Returns storedAppTag, so it gives whatever setStoredAppTag last wrote, or null.
     */
    public static String getStoredLabel() {
        return storedAppTag;
    }

    // the configured device id, else the one DeviceIdManager keeps
    public static String getStoredOrFetchId() {
        // isEmpty treats null and an empty string both as unset, so an empty configured id also
        // falls through to DeviceIdManager.
        return !android.text.TextUtils.isEmpty(storedKeyF) ? storedKeyF : app.device.id.DeviceIdManager.getInstance().getDeviceId();
    }

    // the digits of the kept device id
    public static String getNumericDeviceId() {
        String id = app.device.id.DeviceIdManager.getInstance().getDeviceId();
        // Strips every non-digit character. For example, "a1b2-3c" becomes "123", and an id with
        // no digits gives an empty string.
        return android.text.TextUtils.isEmpty(id) ? "" : id.replaceAll("[^0-9]", "");
    }

    public static String getSecondaryId() {
        return app.device.info.IdentifierHelper.getSecondaryId(GlobalContext.getContext());
    }

    /**
     * Returns app.ids.DeviceUtils.getAndroidId for the application context.
     */
    public static String getHashedIdB() {
        return app.ids.DeviceUtils.getAndroidId(GlobalContext.getContext());
    }

    // a Base64 value kept in the store under key, else the default
    public static String getEncodedValue(String key, String defaultValue) {
        String value = app.device.info.PrefsStore.getString(key, "");
        // A missing or empty stored value gives defaultValue; otherwise the stored text passes
        // through StringCodec.decode.
        return android.text.TextUtils.isEmpty(value) ? defaultValue : app.device.info.StringCodec.decode(value);
    }

    public static String getMapValueOrEmpty(java.util.Map<String, ?> map, String key) {
        // A null map, or a missing or null entry, gives an empty string. Anything else goes
        // through String.valueOf; for example, the Integer 5 becomes "5".
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long millis, String pattern) {
        // Makes a new SimpleDateFormat on each call, in the default time zone with US locale, for
        // example yyyy-MM-dd. An invalid pattern throws IllegalArgumentException.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(millis));
    }
}
