// Stand-in for the Xiaomi mediation SDK's template ad loader: hands the load to the Xiaomi ad SDK's TemplateAd and its result back.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final TemplateAd ad = new TemplateAd();
        ad.loadAd(tagId, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(ad, config.container)));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onTemplateAdLoadError(new MMAdError(code, message));
            }
        });
    }
}
