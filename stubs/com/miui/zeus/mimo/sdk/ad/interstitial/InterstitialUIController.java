// Stand-in for the Xiaomi ad SDK's interstitial screen (it shows the ad in the SDK's own UI, not rebuilt here).
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public void e() {
        adInfo = null;
        listener = null;
    }
}
