/*
 * Runs payment orders through GameBridge.chargeOrder with the native game library loaded, and
 * collects every order result the plugin callback hears in results. Before each test, setUp clears
 * AdConfig.sdk, gives SdkManager a fresh activity, sets up GameBridge's callbacks with the
 * recording one and sets channel 13. The first test places an order per dialog button and clicks
 * each button in turn. The second places orders without initSdk and after switching to channel 7,
 * and each is answered at once. Text printed to System.out during the orders is captured and
 * checked.
 */
package com.alnetor.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alnetor.billing.BillingClient;
import com.game.GameBridge;
import com.hk.ads.AdSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.config.remote.PlaybackSettings;
import app.config.remote.ProgressDialog2;
import app.sdk.ads.SdkManager;
import app.sdk.config.remote.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class OrderPayChannelTest {
    static {
        // The native library is loaded once per class, in the static initializer, before any test
        // runs.
        System.loadLibrary("game");
    }

    private final List<PlaybackSettings> results = new ArrayList<>();

    @Before
    public void setUp() {
        AdConfig.sdk = null;
        SdkManager.getSharedManager().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        GameBridge.initCallbacks();
        GameBridge.setCallback(new AdConfig.PluginCallback() {
            @Override
            public void onOrder(PlaybackSettings playbackSettings) {
                results.add(playbackSettings);
            }

            @Override
            public void onPlugin(AdSlot adSlot) {
            }
        });
        GameBridge.setChannel(13);
    }

    // The order goes through the two-channel dialog to the billing stand-in, whose unpaid answer comes back
    // through the chosen pay plug-in, closes the dialog and reaches the game's native.
    @Test
    public void eachDialogChoiceClosesItAndPassesTheUnpaidAnswerOn() {
        GameBridge.initSdk();
        ByteArrayOutputStream game = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for an auto-flushing stream over the buffer, so printed lines land
        // in game. It is restored after the loop, before the buffer is checked.
        System.setOut(new PrintStream(game, true));
        // Position 11 clicks the positive button and 10 the negative one. Each answer's position
        // must equal the number of the button that was clicked.
        for (int position : new int[]{11, 10}) {
            GameBridge.chargeOrder("o1", "gem", 600, "Gems", "60 gems", "p", 10, 60, "");
            ProgressDialog2 dialog = (ProgressDialog2) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            (position == 11 ? dialog.positiveButton : dialog.negativeButton).performClick();
            assertFalse(dialog.isShowing());
            // remove(0) takes each answer as it arrives, so results ends up empty only if each
            // order produced exactly one answer.
            PlaybackSettings answer = results.remove(0);
            assertEquals(BillingClient.UNPAID, answer.getErrorCode());
            assertEquals(position, answer.getPosition());
        }
        System.setOut(out);
        assertTrue(game.toString().contains("game: ocnnFpRnmJZqFDvH"));
        assertTrue(results.isEmpty());
    }

    // With no pay channel, or no plug-in of the pay type, the game hears at once.
    @Test
    public void withoutChannelOrPlugInTheGameHearsAtOnce() {
        GameBridge.chargeOrder("o1", "gem", 600, "Gems", "60 gems", "p", 10, 60, "");
        GameBridge.setChannel(7);
        GameBridge.chargeOrder("o2", "gem", 600, "Gems", "60 gems", "p", 10, 60, "");
        assertEquals(2, results.size());
        // The first order, placed without initSdk, is answered -2 with position 13, the channel
        // set in setUp. The second, on channel 7, is answered -2 as well.
        assertEquals(-2, results.get(0).getErrorCode());
        assertEquals(13, results.get(0).getPosition());
        assertEquals(-2, results.get(1).getErrorCode());
    }
}
