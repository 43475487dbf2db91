/*
 * Singleton event service: initialize starts EventReporter once, and sendEvent records each event
 * in ConfigStore and then passes its name to every registered callback.
 */
package app.events.impl;

import app.analytics.event.EventReporter;
import app.core.callback.StringCallback;
import app.helper.GlobalContext;
import app.settings.store.ConfigStore;
import app.singleton.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// The event service: starts the event pipeline and hands it the key events
public class ServiceManager extends Singleton {

    private boolean initialized = false;
    private final List<StringCallback> callbacks = new ArrayList<>();

    public static ServiceManager getInstance() {
        return (ServiceManager) Singleton.getInstance(ServiceManager.class);
    }

    /**
     * Synchronized, and the flag is set before the init call, so concurrent or repeated calls
     * start the reporter only once.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        EventReporter.getInstance().init(GlobalContext.getContext());
    }

    public void sendEvent(String event, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(event, params);
        // Callbacks run on the sender's thread in registration order and receive only the event
        // name, not its parameters.
        for (StringCallback callback : callbacks) {
            callback.onResult(event);
        }
    }

    public void registerCallback(StringCallback callback) {
        callbacks.add(callback);
    }
}
