/*
 * Launches the app through StartApp and checks what the bootstrap leaves behind. The Application
 * must be MainApplication and the same object that SdkManager and GlobalContext hold. SdkBootstrap
 * must be ready, the launched activity must be SdkManager's top activity and analytics timers must
 * be registered. The screen's first text must read "Game", and the agreement dialog must be the
 * next activity started.
 */
package com.tz.wdkdz.mig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.ralmevio.AgreementDialogActivity;

import analytics.sdk.entry.StatsLifecycleManager;
import app.helper.GlobalContext;
import app.sdk.ads.SdkBootstrap;
import app.sdk.ads.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void launcherShowsTheGameAfterTheBootstrapRan() {
        Activity activity = StartApp.start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.getSharedManager().getApplication());
        assertSame(RuntimeEnvironment.getApplication(), GlobalContext.getContext());
        assertTrue(SdkBootstrap.ready);
        assertSame(activity, SdkManager.getSharedManager().getTopActivity());
        assertFalse(StatsLifecycleManager.sharedInstance().timers.isEmpty());
        // The content frame's first child is the activity's own root layout, and that layout's
        // first child is the title text view.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Game", ((TextView) screen.getChildAt(0)).getText().toString());
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
        // second call would give the following start or null.
        assertEquals(AgreementDialogActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
