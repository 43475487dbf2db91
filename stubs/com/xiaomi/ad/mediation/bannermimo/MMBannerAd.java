// Stand-in for a loaded banner of the Xiaomi mediation SDK: hands its show to the Xiaomi ad SDK's BannerAd and the events back.
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    private final BannerAd ad;
    private final MMAdConfig config;

    public MMBannerAd(BannerAd ad, MMAdConfig config) {
        this.ad = ad;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ad.show(config.activity, config.container, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismissed();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int code, String message) {
                listener.onAdRenderFail(code, message);
            }
        });
    }
}
