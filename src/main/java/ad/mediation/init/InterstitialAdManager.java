package ad.mediation.init;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.mediation.base.AdSlot2;

/**
 * 插屏广告管理器
 */
public class InterstitialAdManager {
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    public boolean isAvailable( String... keys) {
        return true;
    }

    public void release(AdSlot2 slot) {
        try {
            int key = slot.getSlotId();
            MMInterstitialAd ad = ads.get(key);
            ads.remove(key);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }
}
