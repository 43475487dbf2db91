package app.bridge.core;

import ad.mediation.base.SettingsStore;

// The init agent of a plug-in adapter: starts its ad source.
public abstract class Dispatcher {
    public interface Listener {
    }

    public boolean initialized;

    public abstract void init(SettingsStore store, Listener listener);
}
