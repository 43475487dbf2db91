// Stand-in for a loaded reward video of the Xiaomi mediation SDK: hands its show to the Xiaomi ad SDK's RewardVideoAd,
// whose screen is a stand-in with no events to hand back.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final RewardVideoAd ad;

    public MMRewardVideoAd(RewardVideoAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
    }

    public void showAd(Activity activity) {
        ad.show(activity, new RewardVideoAd.RewardVideoInteractionListener() {
        });
    }

    public void destroy() {
    }
}
