// Stand-in for a loaded interstitial of the Xiaomi mediation SDK.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public void onDestroy() {
    }
}
