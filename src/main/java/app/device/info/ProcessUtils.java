/*
 * Finds the current process's name and compares it with the package name to tell whether this is
 * the main process.
 */
package app.device.info;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

// Tells whether the code runs in the app's main process (the one named after the package).
public final class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        String processName = null;
        // From API 28 the name comes straight from Application.getProcessName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        // Older systems, or an empty name, fall back to scanning the running app processes for
        // this process's pid.
        if (TextUtils.isEmpty(processName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        // An unknown name counts as main; for package a.b, the process a.b:push gives false.
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getPackageName());
    }
}
