/*
 * Checks two outputs of EventReporter. Events and their parameter maps are read back from the log
 * Robolectric captures under the EventTracker tag. The launch-stage counter is checked together
 * with its first-launch time. The @Before method resets currentStage and firstLaunchMillis,
 * because both are static and would otherwise carry over from one test to the next.
 */
package app.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventReporterTest {

    @Before
    public void resetStage() {
        EventReporter.currentStage = -1;
        EventReporter.firstLaunchMillis = 0;
    }

    @Test
    public void reportHandsEventWithItsParamsToTheTracker() {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        EventReporter.report("stage_done", params);
        // The two-string overload logs a one-entry map whose key is the event name itself, as
        // consent=yes shows.
        EventReporter.report("consent", "yes");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventTracker");
        assertEquals("stage_done {level=3}", logs.get(0).msg);
        assertEquals("consent {consent=yes}", logs.get(1).msg);
    }

    @Test
    public void launchStagesOnlyMoveForwardFromTheFirstStageTime() {
        EventReporter.reportLaunchStage(0);
        long first = EventReporter.getFirstLaunchMillis();
        EventReporter.reportLaunchStage(1);
        // Going back to stage 0 after stage 1 leaves currentStage at 1. firstLaunchMillis keeps
        // the value set by the first stage report, and that value is above 0.
        EventReporter.reportLaunchStage(0);

        assertEquals(1, EventReporter.currentStage);
        assertTrue(first > 0);
        assertEquals(first, EventReporter.getFirstLaunchMillis());
    }
}
