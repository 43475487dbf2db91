// Stands in for the OneTrack SDK's log receiver (com.xiaomi.onetrack.api.LogCallback).
package com.xiaomi.onetrack.api;

public interface LogCallback {
    void onLog(String tag, String message);
}
