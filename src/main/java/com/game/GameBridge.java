/*
 * Exposes static entry points that pass game requests, such as exit, rating, market links, more
 * games, pay type, mode and charging, to the object from AdConfig.getSdk(), and carries SDK events
 * back through native methods and two static callback fields. initCallbacks registers a plugin
 * callback that hands each order or ad slot first to a native method and then to the Java callback
 * stored by setCallback, plus a ready runnable that calls hYMfvjzmTPqNy. Pay results go through
 * dispatchPayResult to gameCallback and then to startPayment. The callback fields are shared by
 * all callers, so the last value set replaces earlier ones.
 */
package com.game;

import android.widget.Toast;

import com.hk.ads.AdSlot;

import app.sdk.config.remote.AdConfig;
import app.config.remote.PlaybackSettings;
import app.config.remote.SimOperatorUtil;
import app.device.info.MainThread;
import app.sdk.ads.SdkManager;

import app.lib.common.text.codec.StringDecoder;

import java.util.HashMap;

public class GameBridge {
    /**
     * Set by setCallback and read by the registered plugin callback and by onExit; while null,
     * those paths skip the Java listener but still make their native calls.
     */
    public static AdConfig.PluginCallback callback;
    /**
     * Set by setGameCallback; dispatchPayResult and onExit skip notifying it while it is null.
     */
    public static AdConfig.ResultCallback gameCallback;

    public static native void ckiIdnLcQKGQI(int i, int i2, int i3, String str, String str2);

    public static native void bCpjgY(String str);

    public static native void ocnnFpRnmJZqFDvH(HashMap<String, String> hashMap);

    public static native void CCBxmXSoVQak(HashMap<String, String> hashMap);

    public static native void GkDiLSZoXPJuXBFbs(int i, String str);

    public static native void hYMfvjzmTPqNy();

    public static void openExitGame2() {
        AdConfig.getSdk().openExitGame();
    }

    public static boolean rateApp() {
        return AdConfig.getSdk().openAppraise();
    }

    public static boolean openMarket3(String marketUrl) {
        return AdConfig.getSdk().openMarket(marketUrl);
    }

    public static boolean isMoreGame2() {
        return AdConfig.getSdk().isMoreGame();
    }

    public static void openMoreGame2() {
        AdConfig.getSdk().openMoreGame();
    }

    public static boolean isExitGame2() {
        return AdConfig.getSdk().isExitGame();
    }

    /**
     * Does no setup of its own; the only effect is asking the SDK to hide its loading state.
     */
    public static void initSdk() {
        AdConfig.getSdk().hideLoading();
    }

    /**
     * Stored as the SDK's default pay type, which getDefaultPayType2 reads back.
     */
    public static void setChannel(int channel) {
        AdConfig.getSdk().setDefaultPayType(channel);
    }

    public static void setMode(int mode) {
        AdConfig.getSdk().setMode(mode);
    }

    public static void openCenter() {
        AdConfig.getSdk().openCenter();
    }

    // Expects at least nine delimited fields describing one order.
    public static void parseAndCharge(String raw) {
        // Inputs of nine characters or fewer are dropped before splitting, so a string of length 9
        // never reaches chargeOrder.
        if (raw == null || raw.length() <= 9) return;
        // A limit of -1 keeps trailing empty fields, so an input whose last field is empty still
        // yields nine parts; parts past the ninth are ignored.
        String[] p = raw.split(StringDecoder.decode(new byte[]{}, 179), -1);
        if (p.length < 9) return;
        // A non-numeric third, seventh or eighth field makes parseInt throw, and that exception,
        // like any from the dispatch, is swallowed, so no charge is made and nothing is reported.
        try {
            chargeOrder(p[0], p[1], Integer.parseInt(p[2]), p[3], p[4], p[5],
                    Integer.parseInt(p[6]), Integer.parseInt(p[7]), p[8]);
        } catch (Exception e) {
        }
    }

    public static void setGameCallback(AdConfig.ResultCallback cb) {
        gameCallback = cb;
    }

    /**
     * Passes every argument unchanged to dispatchPayment, without checking ranges or null strings.
     */
    public static void chargeOrder(final String orderId, final String productId, final int price, final String productName, final String productDesc, final String payload, final int exchangeRate, final int coinPerItem, final String extra) {
        AdConfig.getSdk().dispatchPayment(orderId, productId, price, productName, productDesc, payload, exchangeRate, coinPerItem, extra);
    }

    public static void dispatchPayResult(HashMap<String, String> resultMap) {
        // The game callback is told before startPayment, so an exception thrown from onResult
        // stops startPayment from running.
        PlaybackSettings settings = new PlaybackSettings(resultMap);
        if (gameCallback != null) {
            gameCallback.onResult(settings);
        }
        AdConfig.getSdk().startPayment(settings);
    }

    public static void setLoadingVisible(boolean visible) {
        // Only true has an effect, calling setLoginState(1); false leaves the state unchanged.
        if (visible) {
            AdConfig.getSdk().setLoginState(1);
        }
    }

    public static void initCallbacks() {
        // Without an application nothing is registered, and orders, ad slots and the ready signal
        // then never reach the native methods.
        if (SdkManager.getSharedManager().getApplication() == null) {
            return;
        }
        AdConfig.getSdk().setPluginCallback(new AdConfig.PluginCallback() {
            @Override
            public void onOrder(PlaybackSettings playbackSettings) {
                // The native side gets the map form of the order before the Java callback receives
                // the object itself.
                ocnnFpRnmJZqFDvH(PlaybackSettings.toMap(playbackSettings));
                if (callback != null) {
                    callback.onOrder(playbackSettings);
                }
            }

            @Override
            public void onPlugin(AdSlot adData) {
                String adId = adData.getPlacementId();
                // A null placement id skips only the native call; the Java callback still gets the
                // slot.
                if (adId != null) {
                    GkDiLSZoXPJuXBFbs(adData.getType(), adId);
                }
                if (callback != null) {
                    callback.onPlugin(adData);
                }
            }
        });
        AdConfig.getSdk().setReadyCallback(new Runnable() {
            @Override
            public void run() {
                hYMfvjzmTPqNy();
            }
        });
    }

    public static void onExit() {
        // Order is fixed: gameCallback.onClose runs first, then callback gets a new
        // PlaybackSettings whose error code is -1.
        if (gameCallback != null) {
            gameCallback.onClose();
        }
        if (callback != null) {
            PlaybackSettings b = new PlaybackSettings();
            b.setErrorCode(-1);
            callback.onOrder(b);
        }
    }

    public static void setCallback(AdConfig.PluginCallback cb) {
        callback = cb;
    }

    public static void showToast(final String text) {
        // Toast.makeText needs a thread with a Looper, so the toast is posted to the main thread,
        // and the top context is read when it runs, not when showToast is called.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkManager.getSharedManager().getTopContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getDefaultPayType2() {
        return AdConfig.getSdk().getDefaultPayType();
    }

    public static void setPayType(final int type) {
        // The call returns before resolvePayType runs, because it is queued on the main thread.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdConfig.getSdk().resolvePayType(type);
            }
        });
    }

    public static int getMarketType2() {
        return AdConfig.getSdk().getMarketType();
    }

    /**
     * The result is the SIM carrier type from SimOperatorUtil for the shared application, not a
     * version number.
     */
    public static int getAppVersionCode() {
        return SimOperatorUtil.getSimCarrierType(SdkManager.getSharedManager().getApplication());
    }
}
