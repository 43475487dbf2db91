/*
 * Holds static slots for the module callbacks, hooks and listener that life-cycle events are
 * passed to. Each slot is null until something assigns it, so code reading a slot has to allow for
 * null. DebugConfig and EventListener are separate interfaces for a debug config and an event
 * sink.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.core.types.Action2;

import java.util.HashMap;

// The modules that SdkBootstrap hands the application's life cycle on to; app.startup2.ModuleManager fills them at start.
public final class IntegralModules {

    /**
     * Every method is empty, so a subclass such as StatsModuleCallback overrides only the steps it
     * needs and inherits no-ops for the rest.
     */
    public static class ModuleCallback {
        public void onAttachBaseContext(Application application, Context context) {
        }

        public void onAppCreate(Application application) {
        }

        public void onStart(Context context) {
        }

        public void onCreate(Activity activity) {
        }

        public void onResume(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onRelease() {
        }
    }

    public interface DebugConfig {
        void onAppCreate(Application application);

        void onStart(Context context);

        /**
         * Takes an Action2 to run later; when it runs is up to the implementation.
         */
        void runWhenReady(Action2 action);
    }

    public interface EventListener {
        void onEvent(Context context, String eventName, HashMap<String, String> params);
    }

    public static ModuleCallback deviceCallback;
    public static ModuleCallback sdkCallback;
    public static ModuleCallback oneTrackCallback;
    public static ModuleCallback configCallback;
    public static ModuleCallback socialCallback;
    public static ModuleCallback keywordCallback;
    public static ModuleCallback statsCallback;
    public static DebugConfig debugConfig;
    public static EventListener listener;
    public static app.core.callback.AdSetting adSetting;
    public static app.core.callback.AdDispatcherHook dispatcherHook;
    public static app.core.callback.AdViewHook viewHook;
}
