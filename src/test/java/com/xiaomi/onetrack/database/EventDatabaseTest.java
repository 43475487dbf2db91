/*
 * Tests EventDatabase. Inserting a batch whose event carries tracking URLs turns each non-empty
 * URL into a record and strips the URL list from the batch data. isDue decides from a row's retry
 * count and age, measured against RetryPolicy's delays.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.entry.EventBatch;
import com.xiaomi.onetrack.entry.EventRecord;
import com.xiaomi.onetrack.entry.Keys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    @Before
    public void startOneTrack() {
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adEventTrackingUrlsBecomeRowsToPing() throws Exception {
        // Three URLs with an empty one in the middle; only two records come out, so the empty URL
        // is skipped.
        JSONObject event = new JSONObject().put(Keys.TRACK_URLS, new JSONArray().put("http://a/1").put("").put("http://a/2"));
        EventBatch batch = new EventBatch("ad_click", "app-1", "sn-1", new JSONObject().put("", event).toString());
        EventDatabase.getInstance().insertAsync(batch);

        List<EventRecord> records = batch.getEvents();
        assertEquals(2, records.size());
        // Each record keeps the URL as its name, the event name as its content and the app id as
        // its extra; the second record holds the third URL.
        assertEquals("http://a/2", records.get(1).getName());
        assertEquals("ad_click", records.get(1).getContent());
        assertEquals("app-1", records.get(1).getExtra());
        assertTrue(records.get(0).isValid());
        assertFalse(batch.getData().getJSONObject("").has(Keys.TRACK_URLS));
    }

    @Test
    public void rowIsDueByItsRetryCountAndAge() {
        EventDatabase db = EventDatabase.getInstance();
        long now = System.currentTimeMillis();
        long firstDelay = RetryPolicy.getInterval(0);
        assertTrue(db.isDue(now, now, 0));
        // With retry count 1, a row aged firstDelay - 1 ms is not due and one aged exactly
        // firstDelay is, so the bound is inclusive and count 1 waits the count-0 delay.
        assertFalse(db.isDue(now, now - firstDelay + 1, 1));
        assertTrue(db.isDue(now, now - firstDelay, 1));
        // Count 3 still waits the count-2 delay, matching count n waiting getInterval(n - 1).
        assertFalse(db.isDue(now, now - RetryPolicy.getInterval(2) + 1, 3));
        // A row with 4 retries is not due even with time 0, far in the past, so the test expects
        // retrying to stop before count 4.
        assertFalse(db.isDue(now, 0, 4));
    }
}
