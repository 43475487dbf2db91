package app.core.callback;

// Prepared before the plug-in host loads an ad source.
public interface AdDispatcherHook {
    void prepare();
}
