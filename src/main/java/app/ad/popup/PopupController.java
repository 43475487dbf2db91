/*
 * Contract shared by both popup styles: show an ad item, dismiss it, and report show, dismiss and
 * button clicks to a listener.
 */
package app.ad.popup;

import android.view.View;

import app.sdk.ads.core.impl.activate.CacheItem;

public interface PopupController {
    interface PopupListener {
        void onDismiss();

        void onShow();

        void onCancelClick(View view);

        void onOpenClick(View view);
    }

    void dismiss();

    void show(CacheItem item, PopupListener listener);
}
