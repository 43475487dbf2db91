// Stand-in for the Xiaomi ad SDK's clickable-area kinds; the tag is the name.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE, TYPE_VIDEO, TYPE_BUTTON, TYPE_ICON, TYPE_BRAND, TYPE_SUMMARY,
    TYPE_ADMARK, TYPE_COUNTDOWN, TYPE_FORWARD, TYPE_OTHER;

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name();
    }
}
