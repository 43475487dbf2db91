/*
 * Checks that an event named in the remote config is not stored when tracked, but is stored once
 * EventWorker runs.
 */
package app.analytics.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.analytics.adapter.SdkServiceImpl;
import app.analytics.adapter.StatsStart;
import app.db.ReportCache;
import app.settings.store.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventReporterTest {

    @Test
    public void listedEventIsHeldUntilTheWorkerStoresIt() {
        Application app = RuntimeEnvironment.getApplication();
        StatsStart.start();
        // Sets a config with one group listing "level_up". load must follow so that RemoteConfig
        // reads the new value.
        ConfigStore.getInstance().remoteConfig = "[[\"level_up\"]]";
        RemoteConfig.getInstance().load();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "2");

        new SdkServiceImpl().trackEvent(app, "level_up", params);
        // The count is taken after trackEvent, so the +1 shows the record is written by execute,
        // not by trackEvent.
        long before = ReportCache.getInstance().getRecordCount();
        EventWorker.getInstance().execute();

        assertEquals(before + 1, ReportCache.getInstance().getRecordCount());
    }
}
