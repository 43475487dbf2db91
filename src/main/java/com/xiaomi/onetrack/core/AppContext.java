/*
 * Keeps the context and app id in static fields set by init. Before init, getPackageName throws
 * NullPointerException, while getAppVersion catches it and returns an empty string.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.os.Build;

// The application context and app facts OneTrack reads; set when the SDK instance is created.
public class AppContext {
    private static Context context;
    private static String appId;

    public static void init(Context ctx, String id) {
        // Keeping the application context, not ctx itself, avoids holding on to an activity for
        // the life of the process.
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        // This is the device's Android API level, for example 33, taken from
        // Build.VERSION.SDK_INT.
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
