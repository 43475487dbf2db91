// Stand-in for the Xiaomi ad SDK's install-popup view, style B: style A's view with the app icon's URL.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
