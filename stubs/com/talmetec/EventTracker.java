// Stand-in for the outside event-tracker SDK's entry (com.talmetec.EventTracker): logs each tracked event.
package com.talmetec;

import android.util.Log;

import java.util.HashMap;

public class EventTracker {
    public static void trackEvent(String eventName, HashMap<String, String> params) {
        Log.i("EventTracker", eventName + " " + params);
    }
}
