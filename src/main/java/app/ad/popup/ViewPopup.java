/*
 * Shows an ad item in a FloatingWindow over the top activity, with the same listener contract as
 * the dialog popup. The view's window attach and detach events drive onShow and onDismiss. The
 * item's exposure time is passed to FloatingWindow.create. The constructor registers with
 * CallbackRegistry so a successful result hides the window; the controller field holds the window
 * that show created.
 */
package app.ad.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.sdk.ads.SdkManager;
import app.sdk.ads.core.impl.activate.CacheItem;
import app.sdk.ads.core.impl.monitor.CallbackRegistry;
import app.sdk.ads.core.impl.monitor.SdkCallback;
import app.helper.ActivityUtils;
import app.ui.overlay.FloatingWindow;
import text.codec.strings.runtime.decode.StringDecoder;
import text.codec.strings.runtime.decode.StringDecoder2;

public class ViewPopup implements PopupController, SdkCallback {
    public FloatingWindow controller;

    public ViewPopup() {
        CallbackRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean isSuccess) {
        // Only success hides the window; failure leaves it to its own lifetime or the listener.
        if (isSuccess) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing after hide makes later calls, such as a second success result, do nothing.
        if (controller != null) {
            controller.hide();
            controller = null;
        }
    }

    @Override
    public void show(CacheItem item, final PopupListener listener) {
        Activity activity = SdkManager.getSharedManager().getTopActivity();
        // Nothing is created when there is no top activity or it is going away, so the listener
        // gets no events.
        if (activity == null || ActivityUtils.isActivityGone(activity)) return;

        ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.a(activity);
        popupView.setImage(item.getIconUrl());
        popupView.setTitle(buildTitle(item));
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        // Using attach state instead of window callbacks means onDismiss fires however the view
        // leaves the screen, including through hide().
        popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // The exposure duration handed over follows getPopExposedMillis, e.g. 5000 ms when
        // popExposedTime is empty.
        controller = FloatingWindow.create(popupView, item.getPopExposedMillis());
        controller.show();
    }

    /**
     * Same layout as the dialog title: decoded pieces around the brand, and a null or empty brand
     * contributes nothing.
     */
    public final String buildTitle(CacheItem item) {
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 227));
        sb.append(StringDecoder.decode(new byte[]{}, 65));
        sb.append(TextUtils.isEmpty(item.getBrand()) ? "" : item.getBrand());
        sb.append(StringDecoder2.decode(new byte[]{}, 23));

        sb.append(StringDecoder2.decode(new byte[]{}, 134));
        return sb.toString();
    }
}
