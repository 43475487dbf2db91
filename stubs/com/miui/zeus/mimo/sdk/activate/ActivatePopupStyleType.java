// Stand-in for the Xiaomi ad SDK's install-popup styles: A shows a dialog, B a floating view.
package com.miui.zeus.mimo.sdk.activate;

import app.ad.popup.DialogPopup;
import app.ad.popup.PopupController;
import app.ad.popup.ViewPopup;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equals(style)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_B ? new ViewPopup() : new DialogPopup();
    }
}
