package app.core.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

// The analytics service that the start hands the application's life cycle on to
public interface AnalyticsBridge {
    void prepareSdk();

    void attachBaseContext(Application application, Context context);

    void init(Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void trackEvent(Context ctx, String eventName, HashMap<String, String> properties);
}
