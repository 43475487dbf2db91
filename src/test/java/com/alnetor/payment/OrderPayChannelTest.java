package com.alnetor.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import app.config.remote.PayApi;
import app.config.remote.PlaybackSettings;
import app.config.remote.ProgressDialog2;
import app.sdk.ads.SdkManager;
import app.sdk.config.remote.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class OrderPayChannelTest {
    static {
        System.loadLibrary("game");
    }

    private final List<PlaybackSettings> results = new ArrayList<>();

    static class Channel extends AdSlot {
        final int type;

        Channel(int type) {
            this.type = type;
            start();
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getAdUnitId() {
            return "";
        }

        @Override
        public void showAd(Activity activity, PlaybackSettings playback) {
        }
    }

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

    // D2: the order goes through the two-channel dialog to the billing back end; the channel's answer reaches the game's native.
    @Test
    public void twoChannelDialogPlacesTheOrderAndPassesTheAnswerOn() {
        Channel first = new Channel(11);
        AdConfig.getSdk().plugins.add(first);
        AdConfig.getSdk().plugins.add(new Channel(10));
        PayApi.getInstance().orderTempInfo = null;

        ByteArrayOutputStream game = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(game, true));
        GameBridge.chargeOrder("o1", "gem", 600, "Gems", "60 gems", "p", 10, 60, "");
        ProgressDialog2 dialog = (ProgressDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.positiveButton.performClick();
        assertFalse(PayApi.getInstance().getOrderTempInfo().isEmpty());

        PlaybackSettings unpaid = new PlaybackSettings();
        unpaid.setErrorCode(1);
        first.onResult(unpaid);
        System.setOut(out);
        assertTrue(game.toString().contains("game: ocnnFpRnmJZqFDvH"));
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getErrorCode());
    }

    // With no pay channel, or no plug-in of the pay type, the game hears at once.
    @Test
    public void withoutChannelOrPlugInTheGameHearsAtOnce() {
        GameBridge.chargeOrder("o1", "gem", 600, "Gems", "60 gems", "p", 10, 60, "");
        GameBridge.setChannel(7);
        GameBridge.chargeOrder("o2", "gem", 600, "Gems", "60 gems", "p", 10, 60, "");
        assertEquals(2, results.size());
        assertEquals(-2, results.get(0).getErrorCode());
        assertEquals(13, results.get(0).getPosition());
        assertEquals(-2, results.get(1).getErrorCode());
    }
}
