/*
 * Treats the event as an EventBatch and inserts its records into the database one call at a time.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.entry.EventBatch;
import com.xiaomi.onetrack.entry.EventRecord;

import java.util.List;

// Stores each tracking URL of an event as its own row.
public class QueryTask implements Runnable {
    public final EventDatabase database;
    public final EventData event;

    public QueryTask(EventDatabase database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException for any EventData that is not an EventBatch.
        List<EventRecord> records = ((EventBatch) event).getEvents();
        // A null list stores nothing, and an empty list likewise inserts no rows.
        if (records != null) {
            for (EventRecord record : records) {
                EventDatabase.insert(database, record);
            }
        }
    }
}
