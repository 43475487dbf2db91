// Stand-in for a loaded template ad of the Xiaomi mediation SDK.
package com.xiaomi.ad.mediation.template;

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

    public void showAd(TemplateAdInteractionListener listener) {
    }

    public void destroy() {
    }
}
