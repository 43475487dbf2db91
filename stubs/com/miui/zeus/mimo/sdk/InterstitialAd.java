// Stand-in for the Xiaomi ad SDK's InterstitialAd: hands its load to this tree's interstitial loader (app.ad.interstitial.InterstitialAdLoader).
package com.miui.zeus.mimo.sdk;

import app.ad.interstitial.InterstitialAdLoader;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
    }

    private final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String tagId, InterstitialAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }
}
