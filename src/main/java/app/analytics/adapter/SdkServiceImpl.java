/*
 * Implements the AnalyticsBridge service by forwarding each call, with its arguments unchanged, to
 * PluginDispatcher, so callers reach the analytics plugins without depending on the dispatcher
 * type. Every method fetches the dispatcher again through getInstance instead of keeping it in a
 * field.
 */
package app.analytics.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.uk.analytics.PluginDispatcher;

import app.core.callback.AnalyticsBridge;

import java.util.HashMap;

@ServiceImpl
public class SdkServiceImpl implements AnalyticsBridge {
    @Override
    public void prepareSdk() {
        // Only obtains the instance and discards it, so any work the dispatcher does when first
        // created happens here rather than on the first forwarded call.
        PluginDispatcher.getInstance();
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        PluginDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void init(Context context) {
        PluginDispatcher.getInstance().init(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PluginDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PluginDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PluginDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void trackEvent(Context ctx, String eventName, HashMap<String, String> properties) {
        PluginDispatcher.getInstance().event(ctx, eventName, properties);
    }
}
