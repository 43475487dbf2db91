package ad.sdk.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.mediation.init.SyncManager;
import app.core.IntegralModules;

// The ads module of the start's hand-ons: the plug-in host follows the application and its activities; the mediation layer is set up with the application.
public class FeedAdModule extends IntegralModules.ModuleCallback {
    @Override
    public void onAttachBaseContext(Application application, Context context) {
        FeedAdCache.instance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppCreate(Application application) {
        FeedAdCache.instance().applicationOnCreate(application);
        SyncManager.getInstance();
    }

    @Override
    public void onCreate(Activity activity) {
        FeedAdCache.instance().activityOnCreate(activity);
        SyncManager.getInstance().attachActivity(activity);
    }

    @Override
    public void onResume(Activity activity) {
        FeedAdCache.instance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FeedAdCache.instance().activityOnPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FeedAdCache.instance().activityOnDestroy(activity);
    }
}
