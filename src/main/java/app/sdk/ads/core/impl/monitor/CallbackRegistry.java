/*
 * Shared list of SdkCallback listeners; copy-on-write lets registration happen during iteration,
 * and the same callback can be added twice.
 */
package app.sdk.ads.core.impl.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
    public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public final List<SdkCallback> callbacks = new CopyOnWriteArrayList<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(SdkCallback callback) {
        callbacks.add(callback);
    }
}
