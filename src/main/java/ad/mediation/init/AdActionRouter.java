package ad.mediation.init;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdSlot2;
import ad.mediation.base.InterstitialController;

public class AdActionRouter {

    public boolean isAvailable( String... keys) {
        return true;
    }

    public void loadSplash(AdSlot2 slot) {
        SplashAd2.getInstance().onLoad(slot);
    }

    public void showSplash(AdSlot2 slot) {
        SplashAd2.getInstance().loadDefault(slot);
    }

    public void loadSplashWithActivity(AdSlot2 slot, ActivityBridge bridge) {
        SplashAd2.getInstance().loadWithActivity(slot, bridge);
    }

    public void closeAd(AdSlot2 slot) {
        slot.close();
    }

    public void destroyAd(AdSlot2 slot) {
        if (slot != null) {
            slot.onDestroyed();
            InterstitialController.obtain().recordShown(slot.getSlotKey());
        }
    }
}
