// Stand-in for a loaded template ad of the Xiaomi mediation SDK: hands its show to the Xiaomi ad SDK's TemplateAd and the events back.
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoaded();

        void onAdClicked();

        void onError(MMAdError error);
    }

    private final TemplateAd ad;
    private final ViewGroup container;

    public MMTemplateAd(TemplateAd ad, ViewGroup container) {
        this.ad = ad;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ad.show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                listener.onAdRenderFailed();
            }
        });
    }

    public void destroy() {
    }
}
