/*
 * Calls the static ReceiverManager.register with the context captured at construction, at whatever
 * time and on whatever thread run is invoked.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

// Registers the action receiver off the caller's thread.
public class InitTask implements Runnable {
    public final ReceiverManager manager;
    public final Context context;

    public InitTask(ReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverManager.register(context);
    }
}
