// Stand-in for the Xiaomi ad SDK's TemplateAd: hands its load and show to this tree's template loader (ad.template.TemplateAdLoader).
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.template.TemplateAdLoader;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String message);
    }

    private final TemplateAdLoader loader = new TemplateAdLoader();

    public void loadAd(String tagId, TemplateAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.bindInteraction(container, listener);
    }
}
