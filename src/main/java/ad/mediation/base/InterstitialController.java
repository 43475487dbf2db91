package ad.mediation.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.ads.SdkManager;

// Keeps what the formats share about shown ads: when each slot was last shown, and the relays still waiting on a request.
public final class InterstitialController {
    private static final InterstitialController instance = new InterstitialController();

    public final Map<String, Long> shownAt = new HashMap<>();
    public final List<AdSlot> listeners = new ArrayList<>();

    public static InterstitialController obtain() {
        return instance;
    }

    public Activity findActivity() {
        return SdkManager.getSharedManager().getLastActivity();
    }

    public void recordShown(String slotKey) {
        shownAt.put(slotKey, System.currentTimeMillis());
    }

    public void removeListener(AdSlot slot) {
        listeners.remove(slot);
    }

    /** A request that ended closes the relays bound to it. */
    public void notifyAdState(AdConfig config) {
        for (AdSlot slot : new ArrayList<>(listeners)) {
            if (slot.getLoadedAd() == config) {
                slot.close();
            }
        }
    }
}
