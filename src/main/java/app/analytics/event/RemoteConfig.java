/*
 * Parses the remote config string from ConfigStore into a list of event-name lists and answers
 * whether an event name appears in any of them. Events given to recordEvent are kept in memory as
 * name and JSON-text pairs until flush copies them into ReportCache and empties the buffer;
 * EventWorker calls flush on each run.
 */
package app.analytics.event;

import app.db.ReportCache;
import app.settings.store.ConfigStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The event filters of the remote config: a JSON array of event-name lists; events in a list are held back until the worker runs
public class RemoteConfig {

    public static RemoteConfig instance;
    public final List<List<String>> lists = new ArrayList<>();
    public final List<String[]> heldEvents = new ArrayList<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public synchronized void load() {
        // Lists are cleared before parsing, so a parse error keeps only the lists read before the
        // failing element, and a malformed top-level string leaves none.
        lists.clear();
        try {
            JSONArray array = new JSONArray(ConfigStore.getInstance().remoteConfig);
            for (int i = 0; i < array.length(); i++) {
                // Each element must itself be an array; getJSONArray throws for anything else,
                // which ends the whole parse.
                JSONArray names = array.getJSONArray(i);
                List<String> list = new ArrayList<>();
                for (int j = 0; j < names.length(); j++) {
                    list.add(names.getString(j));
                }
                lists.add(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isBlocked(String eventName) {
        return indexOfList(eventName) != -1;
    }

    /**
     * Returns the position of the first list holding the name: lists [[a,b],[c]] give 1 for c and
     * -1 for d.
     */
    public synchronized int indexOfList(String eventName) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).contains(eventName)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void recordEvent(int index, String eventName, Map<String, Object> params) {
        // The index argument is not kept; params become JSON text at record time, so later changes
        // to the map are not captured.
        heldEvents.add(new String[]{eventName, new JSONObject(params).toString()});
    }

    // moves the held events into the stored rows
    public synchronized void flush() {
        for (String[] event : heldEvents) {
            ReportCache.getInstance().insertRecord(event[0], event[1]);
        }
        heldEvents.clear();
    }
}
