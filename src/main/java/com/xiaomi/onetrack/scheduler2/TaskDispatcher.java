/*
 * Runs posted Runnables one at a time, in posting order, on a single background HandlerThread
 * created on first use. Both the posting thread and the creating thread are logged by id.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import guard.text.text.codec.codec.StringDecoder;
import guard.text.text.codec.codec.StringDecoder2;

public class TaskDispatcher {
    private static Handler handler = null;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 208);
    private static final String tag = StringDecoder.decode(new byte[]{}, 69);

    /**
     * Double-checked creation under the class lock ensures only one HandlerThread is started even
     * when several threads post at once.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (TaskDispatcher.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 74) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * ensureHandler must run first, since handler stays null until the first call creates it.
     */
    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 143) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
