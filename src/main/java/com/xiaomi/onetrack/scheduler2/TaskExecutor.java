/*
 * Provides a lazily created single background HandlerThread that runs submitted Runnables
 * sequentially in submission order.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;

import guard.text.text.codec.codec.StringDecoder2;

public class TaskExecutor {
    private static final String tag = StringDecoder2.decode(new byte[]{}, 9);
    private static String threadName = StringDecoder2.decode(new byte[]{}, 38);
    private static Handler handler = null;

    /**
     * The second null check inside the lock stops two racing callers from each starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (TaskExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Returns at once; the Runnable runs later on the background looper, after any earlier
     * submitted tasks.
     */
    public static void execute(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
