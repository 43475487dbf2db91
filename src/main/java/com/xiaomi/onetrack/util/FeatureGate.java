package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

// Device and build facts for requests and events, and the gate that keeps OneTrack off the network.
public class FeatureGate {
    public static volatile boolean networkAccess = false;
    public static volatile boolean disabled = false;

    // True when OneTrack is switched off or may not use the network; the tag names the caller.
    public static boolean isDisabled(String tag) {
        return disabled || !networkAccess;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getBuildVersion() {
        return Build.DISPLAY;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean hasRegionOverride() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isInternational() {
        return !Locale.CHINA.getCountry().equals(getRegion());
    }
}
