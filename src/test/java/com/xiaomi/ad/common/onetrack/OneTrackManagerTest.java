/*
 * Runs module startup and OneTrack's app-create callback on the test Application. It then checks
 * that OneTrack is built, that its context is the app and that uploads are not gated off. Finally
 * it checks that a tracked event is processed far enough to be logged as a warning under its own
 * name.
 */
package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.worker.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.Await;
import app.core.IntegralModules;
import app.startup2.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class OneTrackManagerTest {

    @Test
    public void launchStartsOneTrackAndTrackedEventReachesTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.initAll(app);
        IntegralModules.oneTrackCallback.onAppCreate(app);

        assertNotNull(OneTrackManager.getInstance().mOneTrack);
        assertEquals(app, AppContext.getContext());
        assertFalse(FeatureGate.isDisabled("upload"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        OneTrackManager.getInstance().trackEvent("stage_done", params);

        CountDownLatch built = new CountDownLatch(1);
        // The test relies on BackgroundExecutor running tasks in posting order, so this countdown
        // marks that work queued earlier has run. The 20-second bound makes a stuck executor fail
        // the test instead of hanging it.
        BackgroundExecutor.post(built::countDown);
        assertTrue(built.await(20, TimeUnit.SECONDS));
        // The store turns the event down by name: its app id is a hidden string, so empty here.
        assertTrue(Await.until(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.type == Log.WARN && "stage_done".equals(l.msg))));
    }
}
