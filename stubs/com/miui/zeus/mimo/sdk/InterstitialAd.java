// Stand-in for the Xiaomi ad SDK's InterstitialAd: hands its load and show to this tree's interstitial loader (app.ad.interstitial.InterstitialAdLoader).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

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

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }
}
