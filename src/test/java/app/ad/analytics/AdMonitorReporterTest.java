/*
 * Reports an ad click through AdMonitorReporter and checks the "Tracker" log: the entry names the
 * action and carries the click monitor URLs, but not the view ones. It then checks that switching
 * analytics on sends exactly one broadcast. Reporting runs asynchronously, so the test polls the
 * log with Await.until.
 */
package app.ad.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorReporterTest {

    @Before
    public void context() {
        // Runs before each test so that code reading GlobalContext.context finds the test
        // application.
        GlobalContext.context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns true when any message logged under the "Tracker" tag contains part, and false when
     * none does.
     */
    static boolean tracked(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    // A click is tracked as an ad action carrying the ad's click monitor URLs; the analytics switch is broadcast.
    @Test
    public void clickIsTrackedWithItsMonitorUrls() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.adPassBack = "pass";
        ad.clickMonitorUrls = Arrays.asList("https://m.example.com/c?x=1");
        ad.viewMonitorUrls = Arrays.asList("https://m.example.com/v");
        ClickPosition position = new ClickPosition();
        position.downX = 10;

        new AdMonitorReporter<BaseAdInfo>(RuntimeEnvironment.getApplication(), "banner").reportAsync(AdEvent.CLICK, ad, position);

        // Waits until both the action name and the click URL appear, since an immediate check
        // could run before the report.
        assertTrue(Await.until(() -> tracked("CLICK") && tracked("https://m.example.com/c?x=1")));
        // A click must not send the ad's view monitor URLs.
        assertFalse(tracked("https://m.example.com/v"));

        GlobalContext.setAnalyticsEnabled(true);
        // The shadow application records sent broadcasts; exactly one is expected after the
        // switch.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
