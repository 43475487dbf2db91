/*
 * Holds the state of one ad slot: the id it was requested with, the AdConfig bound to it, and a
 * listener that receives its lifecycle events. load and preload bind an AdConfig only while none
 * is bound. load runs once per slot, because nothing in this class resets loadStarted. destroy
 * unregisters the slot from InterstitialController, sets the bound ad's state back to 0, and drops
 * both the ad and the listener. Every notify method does nothing when no listener is set.
 */
package ad.mediation.base;

import com.zinoga.AdApi;

public class AdSlot {
    public String adId = "";
    public AdConfig loadedAd = null;
    public AdSlotListener listener = null;
    public int status = -1;
    public boolean loadStarted = false;

    public AdSlot() {
    }

    public void notifyImpression(DeviceReport callback) {
        if (this.listener != null) {
            this.listener.onImpression(callback);
        }

    }

    public void destroy() {
        InterstitialController.obtain().removeListener(this);
        if (this.loadedAd != null) {
            this.loadedAd.setState(0);
        }

        this.loadedAd = null;
        this.listener = null;
    }

    public void close() {
        if (this.listener != null) {
            this.listener.onClose();
        }
        // The listener gets onClose before destroy clears it.
        release();
    }

    public void notifyFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    public void load(AdConfig ad) {
        // A second call returns before any callback, even if the first call bound no ad.
        if (this.loadStarted) {
            return;
        }
        this.loadStarted = true;

        // An ad passed while one is already bound (for example by preload) is ignored, and
        // onLoaded fires only for a new binding.
        if (ad != null && loadedAd == null) {
            bindAd(ad);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }

        if (this.listener != null) {
            // This is true whenever any ad is bound, so a preloaded slot still reports true when
            // load is called with null.
            this.listener.onLoadResult(loadedAd != null ? true : false);
        }
    }

    public void notifyReward() {
        if (this.listener != null) {
            this.listener.onReward();
        }
    }

    public void bindAd(AdConfig ad) {
        if (loadedAd == null) {
            this.loadedAd = ad;
            // The resolved id comes from AdApi.resolveId, while setAdId keeps the raw id; state 1
            // marks the ad as bound, and destroy resets it to 0.
            loadedAd.setResolvedId(getAdId());
            loadedAd.setAdId(adId);
            loadedAd.setState(1);
        }
    }

    public int getStatus() { return status; }

    public void preload(AdConfig ad) {
        if (loadedAd == null && ad != null) {
            bindAd(ad);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    public void release() {
        destroy();
    }

    public void notifyClick(DeviceReport callback) {
        if (this.listener != null) {
            this.listener.onClick(callback);
        }
    }

    public void notifyShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }
    }

    public String getAdId() {
        return AdApi.resolveId(adId);
    }
    public AdConfig getLoadedAd() { return loadedAd; }

    public interface AdSlotListener {
        void onClose();

        void onFailed();

        void onLoaded();

        void onLoadResult(boolean result);

        void onShow();

        void onImpression(DeviceReport callback);

        void onClick(DeviceReport callback);

        void onReward();
    }
}
