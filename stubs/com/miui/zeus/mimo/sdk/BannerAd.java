// Stand-in for the Xiaomi ad SDK's BannerAd listener types.
package com.miui.zeus.mimo.sdk;

public class BannerAd {
    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String message);
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }
}
