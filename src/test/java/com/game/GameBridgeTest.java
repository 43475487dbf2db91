/*
 * Checks GameBridge's static entry points against the AdConfig SDK object. Menu and settings calls
 * change fields on AdConfig.getSdk(), start or finish the game activity, or show a toast.
 * Callbacks set through GameBridge are handed to the SDK by initCallbacks. freshSdk runs both
 * before and after each test, clearing AdConfig.sdk and both GameBridge callbacks so no SDK object
 * or callback carries from one test to the next.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.hk.ads.AdSlot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.remote.PlaybackSettings;
import app.sdk.ads.SdkManager;
import app.sdk.config.remote.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @Before
    @After
    public void freshSdk() {
        AdConfig.sdk = null;
        GameBridge.setCallback(null);
        GameBridge.setGameCallback(null);
    }

    // The game's menu calls reach the SDK facade.
    @Test
    public void menuCallsReachTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getSharedManager().setActivity(game);
        final List<AdSlot> plugins = new ArrayList<>();
        final boolean[] ready = {false};
        // Both callbacks are set on the SDK before initSdk. During that call, initSdk runs the
        // ready callback and hands a plug-in of type 13 to the plugin callback.
        AdConfig.getSdk().setPluginCallback(new AdConfig.PluginCallback() {
            @Override
            public void onOrder(PlaybackSettings playbackSettings) {
            }

            @Override
            public void onPlugin(AdSlot adSlot) {
                plugins.add(adSlot);
            }
        });
        AdConfig.getSdk().setReadyCallback(new Runnable() {
            @Override
            public void run() {
                ready[0] = true;
            }
        });

        GameBridge.setLoadingVisible(true);
        // setLoadingVisible(true) shows up on the SDK as loginState 1.
        assertEquals(1, AdConfig.getSdk().loginState);
        GameBridge.initSdk();
        assertTrue(ready[0]);
        assertEquals(13, plugins.get(0).getType());

        GameBridge.setChannel(13);
        assertEquals(13, GameBridge.getDefaultPayType2());
        GameBridge.setPayType(99);
        // Setting pay type 99 leaves the default pay type at 13, the channel set just before.
        assertEquals(13, GameBridge.getDefaultPayType2());
        GameBridge.setMode(2);
        assertEquals(2, AdConfig.getSdk().mode);

        assertTrue(GameBridge.rateApp());
        // rateApp starts a market intent for the app's own package on the game activity given to
        // SdkManager, read back from that activity's shadow.
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertFalse(GameBridge.isMoreGame2());
        assertFalse(GameBridge.isExitGame2());
        assertEquals(0, GameBridge.getMarketType2());
        assertEquals(0, GameBridge.getAppVersionCode());

        GameBridge.showToast("hello");
        // Idling the main looper before the toast is read lets any work posted by showToast run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        GameBridge.openExitGame2();
        // openExitGame2 finishes the activity that was given to SdkManager.
        assertTrue(game.isFinishing());
    }

    // The game's callbacks are kept and hear the exit.
    @Test
    public void gameCallbacksHearTheExit() {
        final List<String> heard = new ArrayList<>();
        GameBridge.setGameCallback(new AdConfig.ResultCallback() {
            @Override
            public void onResult(PlaybackSettings playbackSettings) {
                heard.add("result");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        });
        GameBridge.setCallback(new AdConfig.PluginCallback() {
            @Override
            public void onOrder(PlaybackSettings playbackSettings) {
                heard.add("order " + playbackSettings.getErrorCode());
            }

            @Override
            public void onPlugin(AdSlot adSlot) {
            }
        });
        GameBridge.initCallbacks();
        // initCallbacks copies GameBridge's callbacks onto the SDK, as the two non-null checks
        // show.
        assertNotNull(AdConfig.getSdk().pluginCallback);
        assertNotNull(AdConfig.getSdk().readyCallback);

        GameBridge.onExit();
        // onExit calls the game callback's onClose first, then sends the plugin callback an order
        // with error code -1.
        assertEquals("[close, order -1]", heard.toString());
    }
}
