/*
 * Routes ad actions from callers to the SplashAd2 singleton and to the slot's own callbacks. The
 * splash load methods hand the slot to SplashAd2, which drives the load. destroyAd dismisses the
 * slot and records its key as shown with InterstitialController.
 */
package ad.mediation.init;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.mediation.base.InterstitialController;

public class AdActionRouter {

    /**
     * Returns true for any keys, including when none are passed.
     */
    public boolean isAvailable( String... keys) {
        return true;
    }

    public void loadSplash(AdConfig slot) {
        SplashAd2.getInstance().onLoad(slot);
    }

    public void showSplash(AdConfig slot) {
        SplashAd2.getInstance().loadDefault(slot);
    }

    public void loadSplashWithActivity(AdConfig slot, ActivityBridge bridge) {
        SplashAd2.getInstance().loadWithActivity(slot, bridge);
    }

    public void closeAd(AdConfig slot) {
        slot.onDismissed();
    }

    /**
     * A null slot is skipped, so nothing is dismissed or recorded.
     */
    public void destroyAd(AdConfig slot) {
        if (slot != null) {
            slot.onDismissed();
            InterstitialController.obtain().recordShown(slot.getSlotKey());
        }
    }
}
