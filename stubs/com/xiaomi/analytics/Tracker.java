// Stand-in for the Xiaomi analytics tracker: the service is absent, so each action goes to the log.
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    public final String name;

    public Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        Log.i("Tracker", name + " " + configKey + " " + idType + " " + action);
    }
}
