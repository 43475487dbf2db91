package app.device.info;

import android.os.Looper;

import app.helper.GlobalContext;

// Posts work to the main thread, at once or after a delay, through GlobalContext's main handler.
public final class MainThread {

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        GlobalContext.getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        GlobalContext.getMainHandler().postDelayed(runnable, delayMillis);
    }
}
