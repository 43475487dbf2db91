// Stand-in for the Xiaomi ad SDK's splash template kinds.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

public enum SplashAdTemplateType {
    TEMPLATE_PORTRAIT, TEMPLATE_LANDSCAPE;

    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return TEMPLATE_LANDSCAPE;
        }
        return TEMPLATE_PORTRAIT;
    }

    /** The SDK's own layouts are not part of this app. */
    public int getLayoutId() {
        return 0;
    }
}
