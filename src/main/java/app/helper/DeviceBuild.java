package app.helper;

import android.os.Build;

import java.io.File;

// The kind of system build the device runs, read once from android.os.Build.
public final class DeviceBuild {
    public static final boolean isUserBuild = "user".equals(Build.TYPE);
    public static final boolean isDevBuild = "userdebug".equals(Build.TYPE) || "eng".equals(Build.TYPE);
    public static final boolean isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    public static final boolean isRooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
}
