/*
 * Runs posted Runnables one at a time, in posting order, on a single worker thread that is created
 * lazily on the first post and then kept for the life of the process.
 */
package com.xiaomi.onetrack.worker;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscation.strings.runtime.codec.impl.StringDecoder2;

public class BackgroundExecutor {
    private static Handler handler = null;
    private static String threadName = StringDecoder2.decode(new byte[] {}, 75);
    private static final String label = StringDecoder2.decode(new byte[] {}, 233);

    /**
     * Double-checked creation under the class lock starts the thread only once.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread worker = new HandlerThread(threadName);
                    worker.start();
                    handler = new Handler(worker.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }

}
