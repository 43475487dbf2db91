// Stand-in for the Xiaomi ad SDK's click behaviours: every area takes the default behaviour.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, CLICK_DISABLE;

    public static ClickEventType typeOf(ClickAreaType areaType, BaseAdInfo adInfo) {
        return DEFAULT;
    }
}
