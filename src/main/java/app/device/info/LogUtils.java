/*
 * Thin wrappers over the shared Logger; every method, whatever its name, logs at Log.DEBUG, and
 * only logError forwards a throwable.
 */
package app.device.info;

import android.util.Log;

import app.logging.Logger;

public final class LogUtils {

    public static void logDebug(String tag, String msg) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable th) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, th);
    }

    public static void logWarn(String tag, String msg) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, null);

    }
}
