// Stand-in for the Xiaomi ad SDK's banner template kinds.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    /** The kind the ad names, the first when it names none of them. */
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (adInfo != null && type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    /** The SDK's own layouts are not part of this app. */
    public int getLayoutId(boolean useAppElements) {
        return 0;
    }

    public int getFiveElementsTextColor() {
        return Color.GRAY;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }
}
