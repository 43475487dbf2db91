// Stand-in for the Xiaomi ad SDK's BannerAd: hands its load and show to this tree's banner loader (ad.banner.presenter.BannerAdLoader).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.presenter.BannerAdLoader;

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

    private final BannerAdLoader loader = new BannerAdLoader();

    public void loadAd(String tagId, BannerLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void show(Activity activity, ViewGroup container, BannerInteractionListener listener) {
        loader.renderBanner(activity, container, 1f, listener);
    }
}
