/*
 * Turns one JSON event payload into EventRecord entries, one per non-empty URL in a nested
 * track-URL array. Each entry is stamped with the batch's event name, id, app key and creation
 * time. The constructor does all the work: it fills the inherited EventData fields, stores the
 * parsed JSON as data and reads the type from ConfigManager2. It then calls parseRecords before
 * removeRecords, so the URLs are read before they are stripped from the payload. Any failure is
 * logged and leaves the object partly filled.
 */
package com.xiaomi.onetrack.entry;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventData {
    private static final String unusedTag = null;
    private List<EventRecord> events = null;

    /**
     * A failure at any step is only logged. Fields set before it stay set, and getJSONObject
     * throws when the nested key is missing, so in that case data is never set and events stays
     * null.
     */
    public EventBatch(String eventName, String appKey, String sn, String jsonString) {
        try {
            setEventName(eventName);
            setEventId(sn);
            setAppKey(appKey);
            long now = System.currentTimeMillis();
            setCreateTime(now);
            JSONObject json = new JSONObject(jsonString);
            JSONObject event = json.getJSONObject(StringDecoder.decode(new byte[] {}, 164));
            // The whole payload is stored here, and event is an object held inside it, so
            // removeRecords later also strips the URL array from the stored data.
            setData(json);
            // The type is read from config keyed by event name and id, falling back to 0.
            setType(ConfigManager2.getInstance().getInt(eventName, sn, StringDecoder.decode(new byte[] {}, 190), 0));
            parseRecords(event);
            removeRecords(event);
        } catch (Exception e2) {
            Logger.error(StringDecoder.decode(new byte[] {}, 249), StringDecoder2.decode(new byte[] {}, 186) + e2.toString());
        }
    }

    private void removeRecords(JSONObject event) {
        if (event == null) {
            return;
        }
        if (event.has(Keys.TRACK_URLS)) {
            event.remove(Keys.TRACK_URLS);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    /**
     * events is assigned only when the array has at least one entry. A missing or empty array
     * leaves it null, while an array of only empty strings yields an empty list. A Throwable
     * thrown mid-loop discards the partial list.
     */
    public void parseRecords(JSONObject event) {
        if (event == null) {
            return;
        }
        try {
            JSONArray recordsJson = event.optJSONArray(Keys.TRACK_URLS);
            if (recordsJson != null && recordsJson.length() > 0) {
                ArrayList<EventRecord> recordList = new ArrayList<>();
                int i = 0;
                while (i < recordsJson.length()) {
                    String url = recordsJson.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        // append a random UUID so each record gets a unique value
                        if (url.contains(StringDecoder2.decode(new byte[] {}, 123)) && !url.contains(StringDecoder.decode(new byte[] {}, 250))) {
                            // Which separator goes before the UUID depends on whether the URL
                            // already contains a given substring.
                            if (url.contains(StringDecoder2.decode(new byte[] {}, 213))) {
                                url = url + StringDecoder2.decode(new byte[] {}, 22) + UUID.randomUUID().toString();
                            } else {
                                url = url + StringDecoder.decode(new byte[] {}, 168) + UUID.randomUUID().toString();
                            }
                        }
                        // Field mapping: content is the event name, key is the event id, time is
                        // the batch creation time, extra is the app key and name is the URL. The
                        // type field is left at 0.
                        EventRecord record = new EventRecord();
                        record.setContent(getEventName());
                        record.setKey(getEventId());
                        record.setTime(getCreateTime());
                        record.setExtra(getAppKey());
                        record.setName(url);
                        recordList.add(record);
                    }
                    i++;
                }
                this.events = recordList;
            }
        } catch (Throwable e) {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 81), StringDecoder.decode(new byte[] {}, 57) + e.getMessage());
        }
    }
}
