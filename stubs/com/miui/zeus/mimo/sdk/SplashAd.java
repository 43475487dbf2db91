// Stand-in for the Xiaomi ad SDK's SplashAd: hands its load to this tree's splash loader (ad.splash.load.SplashAdLoader).
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.load.SplashAdLoader;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int code, String message);

        void onAdRenderFailed();
    }

    private final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String tagId, SplashAdListener listener) {
        loader.load(container, tagId, listener);
    }
}
