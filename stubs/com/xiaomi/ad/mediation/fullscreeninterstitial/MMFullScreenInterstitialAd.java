// Stand-in for a loaded full-screen interstitial of the Xiaomi mediation SDK: hands its show to the Xiaomi ad SDK's InterstitialAd,
// whose screen is a stand-in with no events to hand back.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
    }

    private final InterstitialAd ad;

    public MMFullScreenInterstitialAd(InterstitialAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
    }

    public void showAd(Activity activity) {
        ad.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
        });
    }

    public void onDestroy() {
    }
}
