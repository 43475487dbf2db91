/*
 * Forwards Android application and activity lifecycle events to SdkManager and to the optional
 * module callbacks held in IntegralModules. The host calls attachBaseContext and then
 * onApplicationCreate, which registers an activity lifecycle listener. Later, initWithConfig sets
 * the static ready flag. Until then, activity events are dropped, except that the last resumed
 * activity is remembered and replayed once the SDK is ready. Created, resumed, paused and
 * destroyed events skip activities whose names match keywords read from an asset. All state is
 * static, and each entry point has its own flag, so repeated calls do nothing.
 */
package app.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.startup.StartupHook;

import app.core.IntegralModules;
import app.core.SdkCallback;
import app.core.types.Action2;
import app.device.info.AssetReader;
import app.device.info.LogUtils;
import app.device.info.ProcessUtils;
import app.logging.Logger;
import app.util.codec.StringDecoder;
import app.util.codec.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {

    /**
     * Set once by initWithConfig and read by startSdk to decide whether the sdk callback is
     * started; it stays null if initWithConfig was never called or was given null.
     */
    public static ReportConfig config;
    /**
     * Becomes true in initWithConfig before any module is started. While it is false, the activity
     * dispatchers return early, and dispatchActivityResumed stores the activity for later replay
     * instead.
     */
    public static boolean ready = false;
    /**
     * Makes onApplicationCreate run once, so the lifecycle listener is registered a single time.
     */
    public static boolean initStarted = false;
    /**
     * Makes attachBaseContext run once; later calls return at once.
     */
    public static boolean baseContextAttached = false;
    // Activity resumed before initialization; replayed once the SDK is ready.
    public static Activity pendingActivity = null;
    // Keywords of activity names that are excluded from dispatching.
    public static JSONArray keywordList;

    /**
     * Hands the application to SdkManager and SdkCallback, releases the modules, then notifies
     * them of the attach. The sdk, oneTrack and config callbacks and launch stage 0 are reached
     * only in the main process; the device, social and stats callbacks are notified in every
     * process.
     */
    public static void attachBaseContext(Application application, Context context) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;

        // MultiDex is installed before anything else, so classes in secondary dex files can be
        // loaded by the calls that follow.
        MultiDex.install(context);
        SdkManager.getSharedManager().applicationAttachBaseContext(application, context);
        SdkCallback.instance.attachApplication(application);

        // Every module gets onRelease before any onAttachBaseContext call below.
        releaseHandlers();

        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onAttachBaseContext(application, context);
        }

        if (ProcessUtils.isMainProcess(application)) {
            if (IntegralModules.sdkCallback != null) {
                IntegralModules.sdkCallback.onAttachBaseContext(application, context);
            }

            if (IntegralModules.oneTrackCallback != null) {
                IntegralModules.oneTrackCallback.onAttachBaseContext(application, context);
            }

            if (IntegralModules.configCallback != null) {
                IntegralModules.configCallback.onAttachBaseContext(application, context);
            }

            EventReporter.reportLaunchStage(0);
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onAttachBaseContext(application, context);
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onAttachBaseContext(application, context);
        }
    }

    /**
     * Runs once from Application.onCreate. It initializes SdkManager, notifies the modules, loads
     * the keyword list and then registers the lifecycle listener that feeds the dispatch methods
     * below.
     */
    public static void onApplicationCreate(Application application) {
        if (initStarted) {
            return;
        }

        initStarted = true;
        String message = StringDecoder2.decode(new byte[]{}, 88) + application;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 190), message);

        SdkManager.getSharedManager().applicationOnCreate(application);

        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onAppCreate(application);
        }

        if (ProcessUtils.isMainProcess(application)) {
            if (IntegralModules.sdkCallback != null) {
                IntegralModules.sdkCallback.onAppCreate(application);
            }

            if (IntegralModules.oneTrackCallback != null) {
                IntegralModules.oneTrackCallback.onAppCreate(application);
            }

            // Launch stage 1 is reported only in the main process, matching stage 0 in
            // attachBaseContext.
            EventReporter.reportLaunchStage(1);
        }

        // Unlike in attachBaseContext, the config callback here is notified in every process, not
        // only the main one.
        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onAppCreate(application);
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onAppCreate(application);
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onAppCreate(application);
        }

        if (IntegralModules.debugConfig != null) {
            IntegralModules.debugConfig.onAppCreate(application);
        }

        // The keywords are loaded before the listener is registered, so even the first activity
        // event is filtered by them.
        loadKeywordConfig(application);

        // Only created, resumed, paused and destroyed events are forwarded; the other overrides do
        // nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatchActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatchActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatchActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatchActivityDestroyed(activity);
            }
        });
    }

    public static void onActivityStarted2(Activity activity) {
    }

    public static void onActivityStopped2(Activity activity) {
    }

    public static void onActivitySaveState(Activity activity) {
    }

    /**
     * Runs once with the host's report configuration. It applies the log setting, initializes
     * SdkManager and starts the modules. Then it replays the activity that resumed before the SDK
     * was ready, so that activity gets the created and resumed events it missed.
     */
    public static void initWithConfig(final Context context, ReportConfig reportConfig) {
        if (ready) {
            return;
        }

        config = reportConfig;
        // ready is set before SdkManager.init and before any module starts, because the replay at
        // the end passes through dispatchers that check it.
        ready = true;

        if (reportConfig != null) {
            Logger.getInstance().setEnabled(reportConfig.isLogEnabled());
        }

        if (reportConfig != null) {
            SdkManager.getSharedManager().setLogEnabled(reportConfig.isLogEnabled());
        }
        // SdkManager learns of the waiting activity before init, so init already has an activity
        // to use.
        if (pendingActivity != null) {
            SdkManager.getSharedManager().setActivity(pendingActivity);
        }
        SdkManager.getSharedManager().init();

        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onStart(context);
        }

        // With a debug config present, startSdk is not called here. It runs through beginStartup
        // when debugConfig executes the registered action, which is registered before
        // debugConfig.onStart.
        if (IntegralModules.debugConfig != null) {
            IntegralModules.debugConfig.runWhenReady(new Action2() {
                @Override
                public void execute() {
                    beginStartup(context);
                }
            });
            IntegralModules.debugConfig.onStart(context);
        } else {
            startSdk(context);
        }

        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onStart(context);
        }

        if (IntegralModules.keywordCallback != null) {
            IntegralModules.keywordCallback.onStart(context);
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onStart(context);
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onStart(context);
        }

        // The replay comes after every module's onStart, so modules are started before they see
        // this activity. The field is cleared afterwards so the activity is replayed only once.
        if (pendingActivity != null) {
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * Ignored before initWithConfig, for a null activity, or when isActivityAllowed rejects the
     * activity's local class name. Otherwise SdkManager is notified first, then each present
     * module.
     */
    public static void dispatchActivityCreated(Activity activity) {
        if (!ready || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }

        SdkManager.getSharedManager().activityOnCreate(activity);

        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onCreate(activity);
        }

        if (IntegralModules.sdkCallback != null) {
            IntegralModules.sdkCallback.onCreate(activity);
        }

        if (IntegralModules.oneTrackCallback != null) {
            IntegralModules.oneTrackCallback.onCreate(activity);
        }

        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onCreate(activity);
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onCreate(activity);
        }

        if (IntegralModules.keywordCallback != null) {
            IntegralModules.keywordCallback.onCreate(activity);
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onCreate(activity);
        }
    }

    /**
     * Before the SDK is ready, only the latest resumed activity is kept: a second resume
     * overwrites the first, and null is stored as well.
     */
    public static void dispatchActivityResumed(Activity activity) {
        if (!ready) {
            pendingActivity = activity;
            return;
        }

        if (!ready || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }

        SdkManager.getSharedManager().activityOnResume(activity);

        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onResume(activity);
        }

        if (IntegralModules.sdkCallback != null) {
            IntegralModules.sdkCallback.onResume(activity);
        }

        if (IntegralModules.oneTrackCallback != null) {
            IntegralModules.oneTrackCallback.onResume(activity);
        }

        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onResume(activity);
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onResume(activity);
        }

        if (IntegralModules.keywordCallback != null) {
            IntegralModules.keywordCallback.onResume(activity);
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onResume(activity);
        }
    }

    /**
     * Uses the same gate as the created and resumed dispatchers, and notifies SdkManager and the
     * same seven callbacks in the same order.
     */
    public static void dispatchActivityPaused(Activity activity) {
        if (!ready || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }

        SdkManager.getSharedManager().activityOnPause(activity);

        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onPause(activity);
        }

        if (IntegralModules.sdkCallback != null) {
            IntegralModules.sdkCallback.onPause(activity);
        }

        if (IntegralModules.oneTrackCallback != null) {
            IntegralModules.oneTrackCallback.onPause(activity);
        }

        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onPause(activity);
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onPause(activity);
        }

        if (IntegralModules.keywordCallback != null) {
            IntegralModules.keywordCallback.onPause(activity);
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onPause(activity);
        }
    }

    public static void dispatchActivityDestroyed(Activity activity) {
        // A waiting activity that is destroyed is forgotten here, before the ready check, so
        // initWithConfig never replays a destroyed activity.
        if (activity == pendingActivity) {
            pendingActivity = null;
        }
        if (!ready || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }

        // On destroy, only the device and sdk callbacks are notified; SdkManager and the other
        // modules get no event.
        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onDestroy(activity);
        }

        if (IntegralModules.sdkCallback != null) {
            IntegralModules.sdkCallback.onDestroy(activity);
        }
    }

    /**
     * Not gated by ready or by the keyword list, so activity results reach the social and config
     * callbacks even before initialization.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only the social callback receives new intents, and the activity argument is not passed on.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onNewIntent(intent);
        }
    }

    /**
     * Calls onRelease on all seven activity-level callbacks; debugConfig is not among them.
     * attachBaseContext calls it before any module is notified of the attach.
     */
    public static void releaseHandlers() {
        if (IntegralModules.deviceCallback != null) {
            IntegralModules.deviceCallback.onRelease();
        }

        if (IntegralModules.sdkCallback != null) {
            IntegralModules.sdkCallback.onRelease();
        }

        if (IntegralModules.oneTrackCallback != null) {
            IntegralModules.oneTrackCallback.onRelease();
        }

        if (IntegralModules.configCallback != null) {
            IntegralModules.configCallback.onRelease();
        }

        if (IntegralModules.socialCallback != null) {
            IntegralModules.socialCallback.onRelease();
        }

        if (IntegralModules.keywordCallback != null) {
            IntegralModules.keywordCallback.onRelease();
        }

        if (IntegralModules.statsCallback != null) {
            IntegralModules.statsCallback.onRelease();
        }
    }

    /**
     * The action that debugConfig runs when it is ready; it performs the same startup as the
     * direct path in initWithConfig.
     */
    public static void beginStartup(Context context) {
        startSdk(context);
    }

    /**
     * Marks the splash as shown and runs the startup hook. It starts the oneTrack callback in
     * every case, but starts the sdk callback only when a config exists and reports itself valid.
     */
    public static void startSdk(Context context) {
        SdkManager.getSharedManager().setSplashShown(true);
        logStartup(context);

        if (config != null && config.isValid() && IntegralModules.sdkCallback != null) {
            IntegralModules.sdkCallback.onStart(context);
        }

        if (IntegralModules.oneTrackCallback != null) {
            IntegralModules.oneTrackCallback.onStart(context);
        }
    }

    /**
     * Writes a log line and then runs StartupHook; startSdk calls it on both startup paths.
     */
    public static void logStartup(Context context) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 140),
                StringDecoder.decode(new byte[]{}, 67));

        StartupHook.run();
    }

    // Returns false when the activity name matches one of the configured keywords.
    public static boolean isActivityAllowed(String activityName) {
        String prefix = StringDecoder.decode(new byte[]{}, 5);
        String currentActivity = activityName;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 13), prefix + activityName);

        // With a null or empty name, or before any keyword list is loaded, the loop is skipped and
        // every activity is allowed.
        if (!TextUtils.isEmpty(activityName) && keywordList != null) {
            for (int i = 0; i < keywordList.length(); i++) {
                try {
                    // The name is lowercased inside the loop, so when the list has entries, the
                    // final log shows the lowercase form.
                    currentActivity = currentActivity.toLowerCase();
                    String keyword = keywordList.getString(i).toLowerCase();
                    // Empty keywords are skipped; an empty string would otherwise be contained in
                    // every name and block all activities.
                    if (TextUtils.isEmpty(keyword)) {
                        continue;
                    }

                    // The match works both ways and ignores case. For example, with keyword
                    // "splash", "ui.SplashActivity" becomes "ui.splashactivity", which contains
                    // it, so the result is false. A short name such as "ad" is blocked by the
                    // keyword "loadactivity", because the keyword contains it.
                    if (currentActivity.contains(keyword) || keyword.contains(currentActivity)) {
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 91),
                                StringDecoder.decode(new byte[]{}, 180) + currentActivity);

                        return false;
                    }
                } catch (JSONException e) {
                    // An entry that can't be read as a string is skipped, and the other keywords
                    // are still checked.
                    e.printStackTrace();
                }
            }
        }

        String message = StringDecoder2.decode(new byte[]{}, 117) + currentActivity;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 203), message);

        return true;
    }

    /**
     * Reads a JSON asset and takes its keyword array into keywordList. If the asset text does not
     * parse, the exception is caught and keywordList keeps its earlier value, which is null on the
     * first load, so every activity stays allowed.
     */
    public static void loadKeywordConfig(Context context) {
        String configText = AssetReader.readAssetText(StringDecoder2.decode(new byte[]{}, 117), context);
        try {
            JSONObject json = new JSONObject(configText);
            // The array is read only when the key check passes; otherwise keywordList is left
            // unchanged.
            if (json.has(StringDecoder2.decode(new byte[]{}, 212))) {
                keywordList = json.getJSONArray(StringDecoder.decode(new byte[]{}, 173));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
