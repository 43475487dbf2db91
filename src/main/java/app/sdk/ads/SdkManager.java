/*
 * Keeps one shared instance that records the Application and the current activities as lifecycle
 * calls report them. The application hooks store the Application and start GlobalContext,
 * AppContextHolder and PrefsStore; the activity hooks track the top and last activity through weak
 * references. getTopContext prefers a live top activity and falls back to the Application.
 */
package app.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.device.info.PrefsStore;
import app.helper.GlobalContext;
import app.launch.core.AppContextHolder;

import java.lang.ref.WeakReference;

// Holds the application and the activities that SdkBootstrap reports, for the rest of the SDK.
public final class SdkManager {

    private static final SdkManager sharedManager = new SdkManager();

    private Application application;
    /**
     * Weak references let activities be collected once they are gone; the getters then return
     * null.
     */
    private WeakReference<Activity> topActivity;
    private WeakReference<Activity> lastActivity;
    private boolean initialized;
    private boolean logEnabled;
    private boolean splashShown;

    public static SdkManager getSharedManager() {
        return sharedManager;
    }

    public static SdkManager getInstance() {
        return sharedManager;
    }

    /**
     * Both application hooks store the Application, so either call alone is enough for
     * getApplication and getTopContext to return it.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        AppContextHolder.appContext = application;
        GlobalContext.init(application);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        PrefsStore.init(application);
    }

    public void init() {
        initialized = true;
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setActivity(activity);
    }

    /**
     * Pausing records the activity as last without clearing topActivity, so getTopActivity still
     * returns it until another activity is set or it is collected.
     */
    public void activityOnPause(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    public void setActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
        lastActivity = topActivity;
        // AppContextHolder receives the same WeakReference object, so both see the same activity.
        AppContextHolder.topActivity = topActivity;
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public Activity getLastActivity() {
        return lastActivity == null ? null : lastActivity.get();
    }

    public Context getTopContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }
}
