package com.xiaomi.onetrack.util;

import android.os.Looper;

public class CallGuard {

    // Blocking id look-ups may not run on the main thread.
    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
