// Stand-in for a loaded banner of the Xiaomi mediation SDK.
package com.xiaomi.ad.mediation.bannermimo;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    public void show(AdBannerActionListener listener) {
    }
}
