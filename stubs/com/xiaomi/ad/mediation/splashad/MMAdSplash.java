// Stand-in for the Xiaomi mediation SDK's splash ad.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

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

    public MMAdSplash(Context context, String tagId) {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        listener.onError(MMAdError.noAd());
    }
}
