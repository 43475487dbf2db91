/*
 * Checks that an event tracked through SdkServiceImpl, after StatsStart.start(), reaches a timer
 * registered with StatsLifecycleManager. It runs on the plain Application, so none of the game's
 * startup code runs.
 */
package com.uk.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import analytics.sdk.entry.StatsLifecycleManager;
import app.analytics.adapter.SdkServiceImpl;
import app.analytics.adapter.StatsStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginDispatcherTest {

    @Test
    public void trackedEventFansOutToTheHubAsKeyBehaviour() {
        Application app = RuntimeEnvironment.getApplication();
        StatsStart.start();
        final List<String> seen = new ArrayList<>();
        StatsLifecycleManager.sharedInstance().trackTimer(seen::add);
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "2");

        new SdkServiceImpl().trackEvent(app, "level_up", params);

        // The timer receives only the event name, not the params map, and the list must hold that
        // name exactly once, so a doubled dispatch fails the test.
        assertEquals(Collections.singletonList("level_up"), seen);
    }
}
