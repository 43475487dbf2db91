package app.core.callback;

// Told when the plug-in host has attached its adapters to the application.
public interface AdViewHook {
    void onAttach();
}
