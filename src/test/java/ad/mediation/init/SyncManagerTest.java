package ad.mediation.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import ad.mediation.base.AdConfig;
import ad.mediation.base.InterstitialController;
import app.sdk.ads.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    // F8: a slot queued before the mediation SDK is up starts its init; once ready the slot is routed (here to the
    // splash manager), whose SDK load answers "no ad": the slot records the failure and is closed.
    @Test
    public void queuedSlotIsRoutedOnceTheSdkIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getSharedManager().applicationAttachBaseContext(app, app);
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkManager.getSharedManager().setActivity(activity);
        Map<String, String> params = new HashMap<>();
        params.put("placementId", "p1");
        params.put("slotKey", "splash");
        AdConfig slot = new AdConfig(params);

        SyncManager.getInstance().enqueueItem(slot, "");
        ShadowLooper.idleMainLooper();

        assertTrue(AdSdkInitializer.getInstance().isInitialized());
        assertEquals("p1", SplashAd2.getInstance().placementId);
        assertNotNull(slot.lastError);
        assertEquals(AdConfig.isFinished, slot.getState());
        assertTrue(InterstitialController.obtain().shownAt.containsKey("splash"));
    }
}
