// Stands in for the OneTrack SDK's event description (com.xiaomi.onetrack.api.EventInfo).
package com.xiaomi.onetrack.api;

public interface EventInfo {
    String getEventName();

    String getAnonymousId();

    String getUid();

    long getTimestamp();

    String getAppId();

    String getChannel();
}
