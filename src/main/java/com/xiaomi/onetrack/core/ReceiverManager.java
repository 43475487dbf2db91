/*
 * Keeps one lazily created manager and registers the shared ActionReceiver for two broadcast
 * actions. init creates the instance only on its first call, and the constructor posts an InitTask
 * holding the manager and the application context to TaskDispatcher; register works on its own and
 * does not depend on init having run.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.scheduler2.TaskDispatcher;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public class ReceiverManager {

    private static final String TAG = iiii11I1_2.i111i1iI(new byte[]{}, 91);

    private static ReceiverManager instance;
    /**
     * A single receiver instance is shared by every registration.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverManager(Context context) {
        // Using the application context keeps the posted task from referencing a shorter-lived
        // context.
        Context appContext = context.getApplicationContext();
        TaskDispatcher.post(new InitTask(this, appContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }

    public static void register(Context context) {
        registerActionReceiver(context);
    }

    private static void registerActionReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(iiii11I1_2.i111i1iI(new byte[]{}, 13));
        filter.addAction(iiii11I1_2.i111i1iI(new byte[]{}, 61));
        context.registerReceiver(receiver, filter);
    }
}
