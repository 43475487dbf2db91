/*
 * Gathers device, screen, locale and installed-package facts for the rest of the program, and can
 * also launch another app or start an APK install. Costly or permission-bound values are kept in
 * static volatile fields: the device id, the hashed MAC address, the user agent and the screen
 * extremes. deviceId and hashedMacAddress are also looked up in a PrefsStore, created lazily by
 * getPrefsStore, before the system is asked. A field left empty or zero after a failure makes the
 * next call try again. Several getters ask HttpResponse first and fall back to Locale or Build,
 * and many system calls are wrapped so failures return null, an empty string, -1 or false.
 */
package app.ids;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

import app.helper.Logger;
import app.helper.DigestUtils;
import app.helper.PrefsStore;
import app.helper.StringUtils;
import app.helper.GlobalContext;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceUtils {

    // An empty string means the agent has not been read yet; getUserAgent treats it as a cache
    // miss, so a failed read is retried on the next call.
    public static String userAgent = "";
    // Volatile so a value set on one thread is seen by getDeviceId on others; empty or null means
    // it still has to be read.
    public static volatile String deviceId;
    // Zero means not yet measured, so getMaxScreenSize keeps recomputing until a non-zero size is
    // found.
    public static volatile int maxSize;
    public static volatile int minSize;
    public static volatile String hashedMacAddress;
    // Volatile is needed for the double-checked locking in getPrefsStore, so that no thread sees a
    // half-built store.
    public static volatile PrefsStore prefsStore;

    // Compares the calling thread's looper with the main looper; a worker thread without a looper
    // gets null here and so reports false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @return the package name of the context, or null if it cannot be read
     */
    public static String getPackageName(Context context){
        String packageName=null;
        try{
            // A null context throws here; the exception is swallowed and null is returned.
            packageName=context.getPackageName();
        }catch (Exception e){

        }
        return packageName;
    }
    public static String getSessionKey() {
        return HttpResponse.getString(StringDecoder.decode(new byte[]{}, 232), "");
    }

    /**
     * Converts dp to px.
     *
     * @param dpValue value in dp
     * @return value in px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28; negative input is truncated toward
        // zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean hasPermissionCompat(Context context) {
        // Above API 28 no permission is checked and the answer is always false, so getDeviceId
        // never queries telephony there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            final String manufacturer = HttpResponse.get(StringDecoder.decode(new byte[]{}, 202));
            // Only on API 28, and only when the HttpResponse value equals the decoded constant, a
            // different permission name is checked; otherwise the check falls through to the
            // common case below.
            if (StringDecoder.decode(new byte[]{}, 216).equals(manufacturer)) {
                return context.checkPermission(StringDecoder2.decode(new byte[]{}, 230), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        }
        // checkPermission is given this process's own pid and uid, so the result reflects what
        // this app holds.
        return context.checkPermission(StringDecoder2.decode(new byte[]{}, 217), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when a running process of this app has importance 100 (foreground).
     */
    public static boolean isAppInForeground(Application app) {
        // The service is fetched by a decoded name and cast to ActivityManager; a null result is
        // treated as not in the foreground.
        ActivityManager am = (ActivityManager) app.getSystemService(StringDecoder2.decode(new byte[]{}, 99));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null || processInfoList.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info == null) {
                continue;
            }
            String processName = info.processName;
            // Only the process whose name equals the package name counts, so a secondary process
            // with a suffixed name never makes the app foreground.
            if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, app.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the Android release version
     */
    public static String getOsVersion(Context context) {
        // The context is not used; the value comes straight from Build.
        return Build.VERSION.RELEASE;
    }

    /**
     * Launches an app by its package name.
     *
     * @param context     context used to start the activity
     * @param packageName package of the app to launch
     * @return true if a launch intent was found and started, false otherwise
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // The package manager returns null when the package has no launch intent, which makes
            // the method return false without starting anything.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // Any failure, including from startActivity, is logged and reported as false.
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 19), e);
        }
        return false;
    }

    /**
     * @return the lazily created shared preferences store
     */
    public static PrefsStore getPrefsStore() {
        // The first check skips the lock on every call after creation; the second, inside the
        // lock, stops two threads that both saw null from each creating a store.
        if (prefsStore == null) {
            synchronized (DeviceUtils.class) {
                if (prefsStore == null) {
                    prefsStore = new PrefsStore(StringDecoder2.decode(new byte[]{}, 65));
                }
            }
        }
        return prefsStore;
    }

    /**
     * Returns the application context of the given context, or the context itself when there is none.
     */
    public static Context getAppContext(Context context) {
        // A null context, or one without an application context, is returned unchanged, so the
        // result can be null.
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getLanguage() {
        // The HttpResponse value wins; Locale's language is only used when it is empty.
        String language = HttpResponse.getString(StringDecoder2.decode(new byte[]{}, 95), "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * Returns the MD5 of the MAC address, cached in memory and in the preferences store.
     */
    public static String getHashedMacAddress(Context context) {
        // Lookup order is memory field, then preferences store, then the MAC address itself; the
        // key read here and the key written below are produced by separate decode calls.
        if (TextUtils.isEmpty(hashedMacAddress)) {
            hashedMacAddress = getPrefsStore().getString(StringDecoder.decode(new byte[]{}, 175), null);
            if (TextUtils.isEmpty(hashedMacAddress)) {
                String macAddress = getMacAddressCompat(context);
                // When no MAC address is available, nothing is hashed or stored, the field stays
                // empty and the next call searches again.
                if (!TextUtils.isEmpty(macAddress)) {
                    hashedMacAddress = DigestUtils.digestString(macAddress);
                    PrefsStore prefsStore = getPrefsStore();
                    prefsStore.putString(StringDecoder.decode(new byte[]{}, 36), hashedMacAddress);
                }
            }
        }
        // The result is logged on every call, including when it is still empty or null.
        String msg = StringDecoder2.decode(new byte[]{}, 77) + hashedMacAddress;
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 76), msg);
        return hashedMacAddress;
    }

    /**
     * @return the default WebView user agent, cached after the first successful read
     */
    public static String getUserAgent() {
        // StringUtils.isNotEmpty decides the cache hit, so an empty result from a failed earlier
        // read leads to a retry.
        if (StringUtils.isNotEmpty(userAgent)) return userAgent;
        // A thread without a looper gets one here before WebView classes are used; the check is
        // needed because Looper.prepare throws when the thread already has one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // API 17 and later read the default agent without building a WebView; older versions
            // create a WebView only to read its settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(GlobalContext.getContext());
            } else {
                userAgent = new WebView(GlobalContext.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception ignore) {
        }
        return userAgent;
    }

    public static String getBuildBrand() {
        // The second decoded string is passed as the second argument to HttpResponse.getString.
        return HttpResponse.getString(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 144));
    }

    /**
     * Returns the telephony device id, cached in memory and in the preferences store.
     *
     * @return the device id, or null without context or permission
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(DeviceUtils.deviceId)) {
            PrefsStore prefsStore = DeviceUtils.getPrefsStore();
            // A stored id is reused without asking the system again, so a permission change after
            // the first success has no effect.
            DeviceUtils.deviceId = prefsStore.getString(StringDecoder.decode(new byte[]{}, 99), null);
            if (TextUtils.isEmpty(DeviceUtils.deviceId)) {
                try {
                    // Without a context or the permission the method returns null even if the
                    // store gave an empty string, so callers must handle both.
                    if (context == null || !hasPermissionCompat(context)) {
                        return null;
                    }
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 37));
                    if (telephonyManager != null) {
                        DeviceUtils.deviceId = telephonyManager.getDeviceId();
                    }
                    // Only a non-empty id is written back to the store, so a missing id is
                    // requested again on the next call.
                    if (!TextUtils.isEmpty(DeviceUtils.deviceId)) {
                        prefsStore.putString(StringDecoder.decode(new byte[]{}, 218), DeviceUtils.deviceId);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        return DeviceUtils.deviceId;
    }

    public static int getMaxScreenSize(Context context) {
        // Taking the larger of height and width makes the cached value the same in portrait and
        // landscape, e.g. 1080 x 2400 gives 2400 either way.
        if (maxSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 126));
                Display display = windowManager.getDefaultDisplay();
                // getRealMetrics reports the full display size, including areas the system bars
                // take, unlike the resource metrics used below API 19.
                display.getRealMetrics(dm);
                maxSize = Math.max(dm.heightPixels, dm.widthPixels);
            } else {
                maxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxSize;
    }

    /**
     * @return screen height in px
     */
    public static int getScreenHeight(Context ctx) {
        // These metrics come from the resources, so the value follows the current orientation and
        // is not cached.
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getBuildTag() {
        return HttpResponse.getString(StringDecoder2.decode(new byte[]{}, 255), "");
    }

    /**
     * @return screen width in px
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the MAC address of a specific network interface.
     *
     * @return the formatted MAC address, or null if not found
     */
    public static String getMacAddress() {
        try {
            Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
            if (nilist == null) {
                return null;
            }
            while (nilist.hasMoreElements()) {
                final NetworkInterface ni = nilist.nextElement();
                // Only the interface whose name equals the decoded constant is used; every other
                // interface is skipped.
                if (ni != null && TextUtils.equals(StringDecoder.decode(new byte[]{}, 239), ni.getName())) {
                    final byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format(StringDecoder.decode(new byte[]{}, 120), b));
                        }
                        // drop the trailing separator
                        int count = res1.length();
                        // The guard keeps deleteCharAt from running on an empty builder.
                        if (count > 0) {
                            res1.deleteCharAt(count - 1);
                        }
                        return res1.toString();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * @return MD5 of the device id, or null when the device id is unavailable
     */
    public static String getHashedDeviceId(Context context) {
        // The hash is computed again on each call from the cached device id; an empty id gives
        // null rather than a hash of an empty string.
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return DigestUtils.digestString(deviceId);
        } else {
            return null;
        }
    }

    /**
     * @param context     Context
     * @param packageName package to look up
     * @return the version name, or null if the package is not found
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo pkgInfo = getPackageInfo(context, packageName, 0);
        if (pkgInfo != null) {
            return pkgInfo.versionName;
        }
        return null;
    }

    public static String getBuildHost() {
        return HttpResponse.getString(StringDecoder.decode(new byte[]{}, 202), "");
    }

    /**
     * App VersionCode
     *     -1: package not found
     *     -2: app disabled
     *     other: the version code
     *
     * @param context    Context
     * @param pkgName    package of the app
     * @return App VersionCode
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode;
        PackageInfo packageInfo = getPackageInfo(context, pkgName, 0);
        if (packageInfo == null) {
            versionCode = -1;
        } else if (!packageInfo.applicationInfo.enabled) {
            versionCode = -2;
        } else {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * @return the version name of the context's own package
     */
    public static String getAppVersionName(Context ctx) {
        // A null context throws here, because the package name is read before any lookup.
        return getVersionName(ctx, ctx.getPackageName());
    }

    /**
     * Converts px to dp.
     *
     * @param pxValue value in px
     * @return value in dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as dpToPx, e.g. 100px at density 2.75 gives 36.36 + 0.5 = 36.86, so 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getBuildIncremental() {
        // An empty incremental build string is swapped for a decoded constant, so the result is
        // never empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.decode(new byte[]{}, 32) : Build.VERSION.INCREMENTAL;
    }

    /**
     * @return the screen density, or -1 on error
     */
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 118), ignored);
        }
        // Callers that divide by the density must check for -1, which is returned after any
        // failure.
        return -1;
    }

    /**
     * @return MD5 of the Android ID, or an empty string on error
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // The raw Settings.Secure value is never returned, only its digest; any exception
            // leaves the empty string.
            androidId = DigestUtils.digestString(Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 0)));
        } catch (Exception ignore) {
        }
        return androidId;
    }

    /**
     * Reads the MAC address from WifiManager below Android 6.0, otherwise from the network interfaces.
     *
     * @return the MAC address, or null
     */
    public static String getMacAddressCompat(Context context) {
        String macAddress = null;
        try {
            // Below API 23 the address comes from the Wi-Fi connection info; from API 23 on, the
            // network-interface search is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 96));
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } else {
                macAddress = getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Starts installation of an APK file.
     *
     * @param context context used to start the installer
     * @param url     path of the APK file
     */
    public static void installApk(Context context, String url) {
        try {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 101));
            Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 186));
            // From API 24 the file is shared through a FileProvider URI under the package name
            // plus a decoded suffix, with read permission granted to the installer; older versions
            // pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Uri downloadFileUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.decode(new byte[]{}, 87), new File(url));
                    intent.setDataAndType(downloadFileUri, StringDecoder.decode(new byte[]{}, 218));
                } catch (Exception e) {
                    Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 22), e);
                    // When no URI can be built, the install is dropped after logging and no
                    // activity is started.
                    return;
                }
            } else {
                Uri uri = Uri.fromFile(new File(url));
                intent.setDataAndType(uri, StringDecoder2.decode(new byte[]{}, 173));
                // setFlags replaces any flags already set, so both branches set every flag they
                // need in a single call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logDebugWithError(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 102), e);
        }
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageInfo pkgInfo = getPackageInfo(context, pkgName, 0);
        // A package counts as installed only when its info and its applicationInfo are both
        // present; a disabled app still counts.
        return pkgInfo != null && pkgInfo.applicationInfo != null;
    }

    public static String getCountryCode() {
        String countryCode = HttpResponse.getString(StringDecoder2.decode(new byte[]{}, 212), "");
        try {
            // A non-empty HttpResponse value is returned at once, before any locale lookup.
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later, a class named by a decoded string is loaded by reflection;
                // a static no-argument method is called on it, and a count method is called on the
                // result.
                Class<?> localeListClz = Class.forName(StringDecoder2.decode(new byte[]{}, 143));
                Method getDefaultMethod = localeListClz.getMethod(StringDecoder.decode(new byte[]{}, 29));
                Object localeListObj = getDefaultMethod.invoke(null);
                Method sizeMethod = localeListObj.getClass().getMethod(StringDecoder.decode(new byte[]{}, 86));
                Object sizeObj = sizeMethod.invoke(localeListObj);
                // Element 0 is fetched, and its country getter is called, only when the count is a
                // positive Integer, so an empty list leaves countryCode unchanged.
                if (sizeObj instanceof Integer && (int) sizeObj > 0) {
                    Method getMethod = localeListObj.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 15), int.class);
                    Object localeObj = getMethod.invoke(localeListObj, 0);
                    Method getCountryMethod = localeObj.getClass().getMethod(StringDecoder.decode(new byte[]{}, 165));
                    Object countryObj = getCountryMethod.invoke(localeObj);
                    if (countryObj instanceof String) {
                        countryCode = (String) countryObj;
                    }
                }
            }
            // The default Locale's country is the last fallback, but an exception anywhere in the
            // reflection chain skips it and returns the value read at the start.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        } catch (Exception ignored) {
        }
        return countryCode;
    }

    /**
     * @return the default locale's toString(), or an empty string when there is none
     */
    public static String getLocaleString() {
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    /**
     * @return true if the application's configuration is in night mode
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) return false;
        // Only the night bits of uiMode are kept, and they come from the application context, so a
        // night-mode setting on the passed context alone is not seen.
        int currentNightMode = context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }

    public static int getVersionCodeOfContext(Context context) {
        // Returns -1 or -2 for the own package under the same rules as getVersionCode.
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * @param packageName package to look up
     * @param flag        PackageManager flags
     * @return the package info, or null if it cannot be read
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        try {
            // Any lookup failure, including a missing package or a null context, is turned into
            // null.
            return context.getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceType() {
        Object[] args = {};
        Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 11), args);
        Object[] args2 = {};
        Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 30), args2);
        Object object = HttpResponse.get(StringDecoder2.decode(new byte[]{}, 228));
        Object object2 = HttpResponse.get(StringDecoder.decode(new byte[]{}, 114));

        // One decoded constant is returned only when both HttpResponse lookups are null; if either
        // is present the other constant is returned.
        if (object == null && object2 == null) {
            return StringDecoder.decode(new byte[]{}, 179);
        } else {
            return StringDecoder2.decode(new byte[]{}, 160);
        }
    }

    public static int getMinScreenSize(Context context) {
        // Same caching as getMaxScreenSize; taking the minimum keeps the value fixed across
        // rotations, e.g. 1080 x 2400 gives 1080.
        if (minSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 119));
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(dm);
                minSize = Math.min(dm.heightPixels, dm.widthPixels);
            } else {
                minSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minSize;
    }
}
