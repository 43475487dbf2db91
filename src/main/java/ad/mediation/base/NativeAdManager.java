/*
 * Routes native ad events to listeners stored in three public maps. Request-side events (request,
 * load, release) go to a NativeAdRequestListener looked up by mediation id. Display-side events
 * (show, click, open, close, reward) go through findCallback. findCallback prefers callbacksById,
 * keyed by the config's id, and falls back to callbacksByAdId, keyed by mediation id. This class
 * only reads entries and removes them on open. Open removes the id-keyed callback after notifying
 * it, so later events for that id fall back to the mediation-id map. The shared instance comes
 * from Singleton.getInstance.
 */
package ad.mediation.base;

import android.text.TextUtils;

import app.device.info.LogUtils;
import ad.sdk.mediation.base.FeedAdCache;
import app.singleton.Singleton;
import ad.support.text.codec.impl.StringDecoder;
import ad.support.text.codec.impl.TextDecoder;

import java.util.HashMap;

public class NativeAdManager extends Singleton {
    public final HashMap<String, NativeAdRequestListener> requestListeners = new HashMap<>();
    public final HashMap<String, NativeAdEventListener> callbacksByAdId = new HashMap<>();
    public final HashMap<Integer, NativeAdEventListener> callbacksById = new HashMap<>();


    public static NativeAdManager getInstance() {
        return (NativeAdManager)Singleton.getInstance(NativeAdManager.class);
    }


    public void onNativeAdEventRequest(AdConfig data) {
        NativeAdRequestListener listener = findRequestListener(data);
        if (listener != null) {
            listener.onRequest(data);
        }
    }

    public void onNativeAdEventRelease(String mediationId) {
        // This looks up the raw string directly, without the empty check in findRequestListener;
        // HashMap accepts a null key, so a null id finds only a listener stored under null.
        NativeAdRequestListener listener = this.requestListeners.get(mediationId);
        if (listener != null) {
            listener.onRelease();
        }
    }

    public void onNativeAdEventLoad(AdConfig data, DeviceReport callback) {
        NativeAdRequestListener listener = findRequestListener(data);
        if (listener != null) {
            listener.onLoad(data, callback);
        }
    }

    public final NativeAdRequestListener findRequestListener(AdConfig data) {
        if (data == null) {
            return null;
        }
        // A null or empty mediation id yields no listener instead of a map lookup.
        if (TextUtils.isEmpty(data.getMediationId())) return null;
        return this.requestListeners.get(data.getMediationId());
    }

    public void onNativeAdEventShow(AdConfig data) {
        NativeAdEventListener callback = this.findCallback(data);
        if (callback != null) {
            callback.onShow(data);
        }
    }

    public void onNativeAdEventClick(AdConfig data, DeviceReport callback1) {
        NativeAdEventListener callback = this.findCallback(data);
        if (callback != null) {
            callback.onClick(data, callback1);
        }
    }

    public void onNativeAdEventOpen(AdConfig data) {
        String callbacks = StringDecoder.decode(new byte[]{}, 235) + this.callbacksByAdId.size();
        LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 54), callbacks);
        NativeAdEventListener callback = this.findCallback(data);
        if (callback != null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 201));
            callback.onOpen(data);
            // Removing the entry after onOpen makes open one-shot per id. A second open for the
            // same id reaches only a mediation-id callback, if one exists.
            removeById(data);
        }
    }

    public void onNativeAdEventClose(AdConfig data) {
        NativeAdEventListener callback = this.findCallback(data);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 223));
        // Close does not remove the callback, so the same listener can receive close repeatedly.
        if (callback != null) {
            LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 21));
            callback.onClose(data);
        }
    }

    public void onNativeAdEventReward(AdConfig data) {
        NativeAdEventListener callback = this.findCallback(data);
        if (callback != null) {
            callback.onReward(data);
        }
    }

    public AdContext resolveNativeAd(String key) {
        // Delegates straight to FeedAdCache and uses none of this class's maps.
        return FeedAdCache.instance().getAdHolder(key);
    }

    public final void removeById(AdConfig data) {
        if (data == null) {
            return;
        }

        // The size check only skips work on an empty map, since removing a missing key is already
        // a no-op.
        if (this.callbacksById.size() > 0) {
            this.callbacksById.remove(data.getId());
        }
    }

    /**
     * Example: with callbacksById {7 to A} and callbacksByAdId {"m" to B}, a config with id 7 and
     * mediation "m" gets A. Id 8 with "m" gets B, and id 8 with an empty mediation id gets null.
     */
    public final NativeAdEventListener findCallback(AdConfig data) {
        if (data == null) {
            return null;
        } // end of if
        else if (this.callbacksById.size() > 0 && this.callbacksById.containsKey(data.getId())) {
            return this.callbacksById.get(data.getId());
        } // end of else if
        else if (this.callbacksByAdId.size() <= 0 || TextUtils.isEmpty(data.getMediationId())) {
            return null;
        } // end of else if
        else {
            return this.callbacksByAdId.get(data.getMediationId());
        }
    }

    /**
     * Receives the request-side events that onNativeAdEventRequest, onNativeAdEventLoad and
     * onNativeAdEventRelease route by mediation id.
     */
    public interface NativeAdRequestListener {
        void onRequest(AdConfig data);

        void onLoad(AdConfig data, DeviceReport callback);

        void onRelease();
    }

    /**
     * Receives the display-side events that findCallback routes, first by config id and then by
     * mediation id.
     */
    public interface NativeAdEventListener {
        void onShow(AdConfig data);

        void onClick(AdConfig data, DeviceReport callback);

        void onOpen(AdConfig data);

        void onClose(AdConfig data);

        void onReward(AdConfig data);
    }
}
