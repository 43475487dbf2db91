/*
 * Holds the counters of the current session behind synchronized methods. start draws a new random
 * UUID and zeroes the event count and duration, onEvent adds one per event, and report adds
 * milliseconds to the duration.
 */
package app.analytics.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// The current session: its id, its event count and its foreground time in milliseconds
public class SessionCache {

    public static SessionCache instance;
    public String sessionId = "";
    public int eventCount;
    public long duration;

    public static synchronized SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    public synchronized void start() {
        sessionId = UUID.randomUUID().toString();
        eventCount = 0;
        duration = 0;
    }

    public synchronized void onEvent(String eventName, Map<String, Object> params) {
        eventCount++;
    }

    public synchronized void report(int millis) {
        duration += millis;
    }

    /**
     * Returns a fresh map each call. Example: after start, three onEvent calls and report(1500)
     * twice, it holds events 3 and duration 3000 beside code, message and extra.
     */
    public synchronized HashMap<String, Object> buildParams(int code, String message, String extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        params.put("extra", extra);
        params.put("session", sessionId);
        params.put("events", eventCount);
        params.put("duration", duration);
        return params;
    }
}
