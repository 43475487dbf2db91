// Stand-in for the Xiaomi ad SDK's RewardVideoAd: hands its load to this tree's reward video loader (app.reward.video.RewardVideoLoader).
package com.miui.zeus.mimo.sdk;

import app.reward.video.RewardVideoLoader;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface RewardVideoInteractionListener {
    }

    private final RewardVideoLoader loader = new RewardVideoLoader();

    public void loadAd(String tagId, RewardVideoLoadListener listener) {
        loader.load(tagId, listener);
    }
}
