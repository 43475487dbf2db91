// Stand-in for the Xiaomi ad SDK's newer interstitial screen (it shows the ad in the SDK's own UI, not rebuilt here).
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew {
    public Bitmap cover;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    public void a(Bitmap cover) {
        this.cover = cover;
    }

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }
}
