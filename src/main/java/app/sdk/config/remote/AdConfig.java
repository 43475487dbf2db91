/*
 * Lazily created shared facade that holds three pay plug-ins, a default pay type and the login,
 * mode and market fields. hideLoading checks each plug-in and then runs the ready callback;
 * resolvePayType takes a type only if its plug-in is available. dispatchPayment packs an order
 * into PlaybackSettings, and startPayment sends it to the plug-in of the default type; every
 * result, failures included, reaches the plug-in callback's onOrder. The exit call finishes the
 * top activity and the appraise call opens the store page, while the more-games and centre calls
 * do nothing.
 */
package app.sdk.config.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnetor.billing.PayChannel;
import com.alnetor.payment.OrderPayChannel;
import com.hk.ads.AdSlot;

import app.config.remote.PlaybackSettings;
import app.sdk.ads.SdkManager;

import java.util.ArrayList;
import java.util.List;

// The SDK facade the game reaches through com.game.GameBridge: menu calls, pay types and the pay plug-ins.
public class AdConfig {

    public interface PluginCallback {
        void onOrder(PlaybackSettings playbackSettings);

        void onPlugin(AdSlot adSlot);
    }

    public interface ResultCallback {
        void onResult(PlaybackSettings playbackSettings);

        void onClose();
    }

    public static AdConfig sdk;

    public final List<AdSlot> plugins = new ArrayList<>();
    public PluginCallback pluginCallback;
    public Runnable readyCallback;
    public int defaultPayType;
    public int mode;
    public int loginState;
    public int marketType;

    public AdConfig() {
        // List order matters: findPlugin returns the first plug-in whose type matches.
        plugins.add(new OrderPayChannel());
        plugins.add(new PayChannel(11));
        plugins.add(new PayChannel(10));
    }

    /**
     * Synchronized, so only one instance is created even when the first calls race.
     */
    public static synchronized AdConfig getSdk() {
        if (sdk == null) {
            sdk = new AdConfig();
        }
        return sdk;
    }

    // The game asks to leave: the SDK has no exit dialog of its own, so the game's activity closes.
    public void openExitGame() {
        Activity activity = SdkManager.getSharedManager().getTopActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean isExitGame() {
        return false;
    }

    // No more-games page and no user centre in this program.
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public void openCenter() {
    }

    public boolean openAppraise() {
        return openMarket("market://details?id=" + SdkManager.getSharedManager().getContext().getPackageName());
    }

    public boolean openMarket(String marketUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            // NEW_TASK is needed because getTopContext falls back to the Application when no
            // activity is live.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkManager.getSharedManager().getTopContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLoginState(int state) {
        loginState = state;
    }

    // Loading is over: the plug-ins that can run start, then the game hears that the SDK is ready.
    public void hideLoading() {
        // Resets loginState to 0, then runs checkAvailable on each plug-in in list order; the
        // results are not kept here, and availability is checked again at payment time.
        loginState = 0;
        Context context = SdkManager.getSharedManager().getContext();
        for (AdSlot slot : plugins) {
            slot.checkAvailable(context);
        }
        if (readyCallback != null) {
            readyCallback.run();
        }
    }

    public void setDefaultPayType(int type) {
        defaultPayType = type;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    // Takes the pay type only when a plug-in of that type can run.
    public void resolvePayType(int type) {
        // A type that no plug-in has, or whose plug-in is unavailable, leaves defaultPayType
        // unchanged.
        AdSlot slot = findPlugin(type);
        if (slot != null && slot.checkAvailable(SdkManager.getSharedManager().getContext())) {
            defaultPayType = type;
        }
    }

    public void setPluginCallback(PluginCallback callback) {
        pluginCallback = callback;
    }

    public void setReadyCallback(Runnable callback) {
        readyCallback = callback;
    }

    public void notifyPluginCallback(AdSlot slot) {
        if (pluginCallback != null) {
            pluginCallback.onPlugin(slot);
        }
    }

    public AdSlot findPlugin(int type) {
        for (AdSlot slot : plugins) {
            if (slot.getType() == type) {
                return slot;
            }
        }
        return null;
    }

    public void dispatchPayment(String orderId, String productId, int price, String productName, String productDesc, String payload, int exchangeRate, int coinPerItem, String extra) {
        // Each argument goes to the PlaybackSettings setter shown, e.g. orderId to setImageUrl and
        // price to setQuality.
        PlaybackSettings order = new PlaybackSettings();
        order.setImageUrl(orderId);
        order.setTag(productId);
        order.setQuality(price);
        order.setUrl(productName);
        order.setDescription(productDesc);
        order.setStatus(payload);
        order.setDuration(exchangeRate);
        order.setTrackId(coinPerItem);
        order.setArtist(extra);
        startPayment(order);
    }

    // Hands the order to the plug-in of the default pay type; its result goes to the plug-in callback.
    public void startPayment(PlaybackSettings order) {
        AdSlot slot = findPlugin(defaultPayType);
        // With a missing or unavailable plug-in the order fails at once with error code -2,
        // reported synchronously through onOrder.
        if (slot == null || !slot.checkAvailable(SdkManager.getSharedManager().getContext())) {
            order.setErrorCode(-2);
            onOrder(order);
            return;
        }
        order.applyFrom(slot);
        // Each payment replaces the plug-in's listener, which forwards its results to onOrder.
        slot.setListener(new AdSlot.AdCallback() {
            @Override
            public void onResult(PlaybackSettings playback) {
                onOrder(playback);
            }
        });
        // The top activity is null when no activity is live; the plug-in receives it as it is.
        slot.showAd(SdkManager.getSharedManager().getTopActivity(), order);
    }

    public void onOrder(PlaybackSettings playback) {
        // With no plug-in callback set, order results are dropped.
        if (pluginCallback != null) {
            pluginCallback.onOrder(playback);
        }
    }
}
