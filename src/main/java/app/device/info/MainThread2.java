package app.device.info;

import app.helper.GlobalContext;

// Posts work to the main thread, at once or after a delay, through GlobalContext's main handler.
public final class MainThread2 {

    public static void post2(Runnable runnable) {
        GlobalContext.getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        GlobalContext.getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
