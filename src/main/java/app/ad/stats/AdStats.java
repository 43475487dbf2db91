package app.ad.stats;

import ad.mediation.base.AdConfig;
import app.sdk.ads.EventReporter;

// Reports that a mediation ad was shown, with the parameters of its request.
public final class AdStats {
    public static void reportAdInfo(AdConfig slot) {
        if (slot != null) {
            EventReporter.report("ad_show", slot.getParams());
        }
    }
}
