// Stand-in for the Xiaomi ad SDK's RewardVideoAd: hands its load and show to this tree's reward video loader (app.reward.video.RewardVideoLoader).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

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

    public void show(Activity activity, RewardVideoInteractionListener listener) {
        loader.show(activity, listener);
    }
}
