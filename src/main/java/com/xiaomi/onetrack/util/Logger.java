/*
 * Thin static wrapper over android.util.Log. The debug calls write only while debugEnabled is
 * true. The info, warn and error calls always pass straight through. buildTag returns its argument
 * unchanged.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

// OneTrack's log: debug lines only while debug mode is on, the rest always.
public class Logger {
    /**
     * Volatile, so a change made on one thread is seen by debug calls on other threads; it starts
     * false, so debug lines are dropped until something sets it.
     */
    public static volatile boolean debugEnabled = false;

    public static String buildTag(String name) {
        return name;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
