/*
 * Forwards each module life-cycle callback to three receivers: an SdkServiceImpl held as an
 * AnalyticsBridge, the AnalyticsSdk singleton and, for activity steps, the EventReporter
 * singleton. At attach, app create and each activity step the bridge is called first and
 * AnalyticsSdk second. onDestroy, onActivityResult, onNewIntent and onRelease keep the empty
 * defaults of ModuleCallback, so none of the three hears them from here.
 */
package app.analytics.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import analytics.sdk.entry.AnalyticsSdk;
import app.analytics.event.EventReporter;
import app.core.IntegralModules;
import app.core.callback.AnalyticsBridge;

// Hands the start's life cycle on to the analytics fan-out (SdkServiceImpl), the hub (AnalyticsSdk) and the event pipeline
public class StatsModuleCallback extends IntegralModules.ModuleCallback {

    private final AnalyticsBridge bridge = new SdkServiceImpl();

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        bridge.prepareSdk();
        bridge.attachBaseContext(application, context);
        AnalyticsSdk.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppCreate(Application application) {
        bridge.onApplicationCreate(application);
        AnalyticsSdk.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onStart(Context context) {
        // Here AnalyticsSdk is initialised before the bridge, the reverse of the order used in the
        // other callbacks.
        AnalyticsSdk.getInstance().init();
        bridge.init(context);
    }

    @Override
    public void onCreate(Activity activity) {
        bridge.onActivityCreate(activity);
        AnalyticsSdk.getInstance().activityOnCreate(activity);
        EventReporter.getInstance().onActivityCreated(activity);
    }

    @Override
    public void onResume(Activity activity) {
        bridge.onActivityResume(activity);
        AnalyticsSdk.getInstance().activityOnResume(activity);
        // Every resume, not only the first, tells EventReporter that the app is in the foreground.
        EventReporter.getInstance().onAppForeground();
    }

    @Override
    public void onPause(Activity activity) {
        bridge.onActivityPause(activity);
        AnalyticsSdk.getInstance().activityOnPause(activity);
        EventReporter.getInstance().onActivityPaused(activity);
    }
}
