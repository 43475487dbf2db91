// Stand-in for the Xiaomi mediation SDK's splash ad: hands the load to the Xiaomi ad SDK's SplashAd and its events back.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final String tagId;

    public MMAdSplash(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (config.container == null) {
            listener.onError(new MMAdError(-1, "no splash container"));
            return;
        }
        new SplashAd().loadAndShow(config.container, tagId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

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
            public void onAdLoadFailed(int code, String message) {
                listener.onError(new MMAdError(code, message));
            }

            @Override
            public void onAdRenderFailed() {
                listener.onError(new MMAdError(-1, "render failed"));
            }
        });
    }
}
