/*
 * Creates a pending EventData from a name, app key, id and JSON text, stamping the creation time
 * and taking the event's type from ConfigManager2 with 1 as the default. Failures are logged, not
 * thrown.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.util.Logger;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;
import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

import org.json.JSONObject;

public class PendingEvent extends EventData {

    private static final String TAG = null;

    public PendingEvent(String eventName, String appKey, String eventId, String data) {
        super();
        try {
            this.setEventName(eventName);
            this.setEventId(eventId);
            this.setAppKey(appKey);
            this.setCreateTime(System.currentTimeMillis());
            // Malformed JSON throws here after name, id, key and time are set; data stays null and
            // type stays 0, so isValid returns false for that record.
            this.setData(new JSONObject(data));
            this.setType(ConfigManager2.getInstance().getInt(eventName, eventId,
                    i111i1iI.i111i1iI(new byte[]{}, 154),
                    1));
        } catch (Exception e) {
            Logger.error(iiii11I1_2.i111i1iI(new byte[]{}, 241),
                    iiii11I1_2.i111i1iI(new byte[]{}, 128) + e.toString());
        }
    }
}
