/*
 * Keeps interstitial ads in a SparseArray keyed by integer slot id, and destroys and drops them on
 * release.
 */
package ad.mediation.init;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.mediation.base.AdConfig;

/**
 * 插屏广告管理器
 */
public class InterstitialAdManager {
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    public boolean isAvailable( String... keys) {
        return true;
    }

    /**
     * The entry is removed before the ad is destroyed. A null slot or a missing ad throws inside
     * the try, and the catch ignores it.
     */
    public void release(AdConfig slot) {
        try {
            int key = slot.getId();
            MMInterstitialAd ad = ads.get(key);
            ads.remove(key);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }
}
