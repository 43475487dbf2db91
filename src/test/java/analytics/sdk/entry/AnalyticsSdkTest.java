/*
 * Robolectric tests that drive the analytics module through StatsStart and then check the usage
 * timer and the event-trigger record. Each test calls StatsStart.start first. That call clears the
 * shared singletons and replays the app start, so a test does not see state left by another. Time
 * moves only through ShadowSystemClock.advanceBy, so the elapsed seconds are exact.
 */
package analytics.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;

import app.analytics.adapter.StatsStart;
import app.core.IntegralModules;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsSdkTest {

    @Test
    public void hubTimesTheActivityFromResumeToPause() {
        // Lifecycle calls go through the module callback returned by start, in the order an
        // activity would send them.
        IntegralModules.ModuleCallback stats = StatsStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        stats.onCreate(activity);
        stats.onResume(activity);
        // Two resume-to-pause spans of 5 s and 3 s. The clock does not move between them, so
        // sessionSeconds is expected to be 5 + 3 = 8.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        stats.onPause(activity);
        stats.onResume(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        stats.onPause(activity);

        // Only one activity was used, so the test takes the first timer in the shared manager's
        // map.
        UsageTimer timer = StatsLifecycleManager.sharedInstance().timers.values().iterator().next();
        assertEquals(8, timer.sessionSeconds);
    }

    @Test
    public void newTimerCarriesOnFromTheStoredTotal() {
        StatsStart.start();
        UsageTimer first = new UsageTimer();
        first.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        first.pause();

        // A fresh timer must start from the total the paused timer reached. This shows that pause
        // stores the total and construction reads it back.
        assertEquals(first.totalSeconds, new UsageTimer().totalSeconds);
    }

    @Test
    public void hubEventIsRecordedAsTriggered() {
        StatsStart.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "2");

        // The trigger is absent before the event. Afterwards it must read true with a positive
        // time.
        assertFalse(AnalyticsSdk.getInstance().isQueryEventTrigger("level_up"));
        AnalyticsSdk.getInstance().event("level_up", params);

        assertTrue(AnalyticsSdk.getInstance().isQueryEventTrigger("level_up"));
        assertTrue(AnalyticsSdk.getInstance().queryEventTriggerNewTime("level_up") > 0);
    }
}
