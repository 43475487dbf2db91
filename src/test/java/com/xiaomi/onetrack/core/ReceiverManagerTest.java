/*
 * Checks that initialising OneTrackManager leads to an ActionReceiver being registered on the
 * Application.
 */
package com.xiaomi.onetrack.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ad.Await;

@RunWith(RobolectricTestRunner.class)
public class ReceiverManagerTest {

    @Test
    public void startRegistersTheActionReceiver() throws Exception {
        // A fresh process: the manager registers once per process, and tests share one.
        Field instance = ReceiverManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the receiver sets the static field, clearing the shared manager so that
        // init has to create and register a new one.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        OneTrackManager.getInstance().init(app);

        // The test polls instead of checking once, so registration is allowed to finish after init
        // returns.
        assertTrue(Await.until(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof ActionReceiver)));
    }
}
