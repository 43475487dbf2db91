/*
 * Exercises the native ad dispatcher under Robolectric. An AdContext is stored under id 5, and
 * dispatchNativeAd shows it through an ActivityBridge whose handleClick collects each view it is
 * given. After the main looper runs the posted work, the test checks the placed view and the
 * config's state. It then checks that closeNativeAdById clears the stored data and finishes the
 * config. A second test sends a click event for an id that has nothing stored.
 */
package ad.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.mediation.base.AdContext;
import ad.mediation.base.NativeAdDispatcher;
import ad.view.banner.prize.NativeDefaultView;
import app.sdk.ads.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    // A loaded native ad handed to the dispatcher gets its view from the native ad manager, placed through the
    // host's bridge; closing it drops the ad's data.
    @Test
    public void dispatchedAdIsPlacedAndClosed() {
        Application app = RuntimeEnvironment.getApplication();
        // The shared SDK manager is attached to the application before the dispatcher and manager
        // are used.
        SdkManager.getSharedManager().applicationAttachBaseContext(app, app);
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final List<View> placed = new ArrayList<>();
        AdConfig ad = new AdConfig(Collections.singletonMap("id", "5"));
        NativeAdDispatcher dispatcher = NativeAdDispatcher.getInstance();
        // Stored under 5, the same number as the config's "id" entry; that number is used again
        // below to close the ad and look up its data.
        dispatcher.putNativeData(5, new AdContext(app, ad));

        // dispatchNativeAd returns true here, meaning it took the ad; the view itself arrives
        // later through handleClick.
        assertTrue(dispatcher.dispatchNativeAd(ad, new ActivityBridge() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void handleClick(View view, String placement) {
                placed.add(view);
            }
        }));
        // Placing the view is posted to the main looper, so idling 300 ms of simulated time runs
        // it, along with anything delayed up to then.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Exactly one view is handed to the bridge, so one dispatch places one view.
        assertEquals(1, placed.size());
        assertTrue(placed.get(0) instanceof NativeDefaultView);
        assertEquals(AdConfig.STATUS_SHOWING, ad.getState());

        // One close call both removes the stored data (the lookup gives null) and moves the config
        // to isFinished.
        dispatcher.closeNativeAdById(5);
        assertNull(dispatcher.getNativeDataById(5));
        assertEquals(AdConfig.isFinished, ad.getState());
    }

    // A click event for an ad whose view is gone is dropped.
    @Test
    public void clickForClosedAdIsDropped() {
        // Id 7 was never stored; the test passes as long as eventCallBack returns without
        // throwing.
        new NativeAdManager().eventCallBack(7, 1, null);
    }
}
