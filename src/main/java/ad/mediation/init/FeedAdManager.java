/*
 * Keeps native and feed requests in a sparse array keyed by request id and hands them to the
 * native ad dispatcher for display. A request the dispatcher refuses is failed, which returns a
 * loading or loaded request to idle. Releasing removes it both here and from the dispatcher.
 */
package ad.mediation.init;

import android.util.SparseArray;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.mediation.base.NativeAdDispatcher;

// The native and feed slots of the mediation layer: kept until shown, then handed to the native ad views.
public class FeedAdManager {
    /**
     * Keyed by getId, so requests without a numeric id all share key -1 and replace each other.
     */
    public SparseArray<AdConfig> entries = new SparseArray<>();

    public boolean updateAdLimit(String... keys) {
        return true;
    }

    public void cacheBannerEntry(AdConfig item) {
        entries.put(item.getId(), item);
    }

    public void onAdReady(AdConfig item, ActivityBridge bridge) {
        // Stored before dispatch, so the entry stays cached even when dispatch fails.
        entries.put(item.getId(), item);
        if (!NativeAdDispatcher.getInstance().dispatchNativeAd(item, bridge)) {
            item.onFailed("", "");
        }
    }

    public void refreshAd(AdConfig item) {
        onAdReady(item, null);
    }

    public void onAdDetached(AdConfig item) {
        NativeAdDispatcher.getInstance().closeNativeAdById(item.getId());
    }

    public void releaseAd(AdConfig item) {
        entries.remove(item.getId());
        NativeAdDispatcher.getInstance().removeNativeData(item.getId());
    }
}
