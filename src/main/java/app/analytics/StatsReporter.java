package app.analytics;

import android.content.Context;

import app.events.impl.ServiceManager;
import app.settings.store.ConfigStore;

import java.util.HashMap;

// Starts the event service for the UMeng plug-in and adds the common extra params to its events
public class StatsReporter {

    public static void init(Context context) {
        ServiceManager.getInstance().initialize();
    }

    public static HashMap buildEventParams(HashMap params) {
        HashMap<String, Object> result = new HashMap<>(ConfigStore.getInstance().extraParams);
        result.putAll(params);
        return result;
    }
}
