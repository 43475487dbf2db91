/*
 * Shows an ad item as a modal Android Dialog on the current top activity, sending the popup view's
 * open and cancel clicks and the dialog's show and dismiss events to the caller's PopupListener.
 * The constructor registers the instance with CallbackRegistry, so a successful onResult closes
 * the dialog. The view also schedules its own dismiss after the item's exposure time. The dialog
 * field holds the dialog that show created; dismiss clears it once that dialog is closed.
 */
package app.ad.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.sdk.ads.SdkManager;
import app.sdk.ads.core.impl.activate.CacheItem;
import app.sdk.ads.core.impl.monitor.CallbackRegistry;
import app.sdk.ads.core.impl.monitor.SdkCallback;
import app.helper.ActivityUtils;
import app.helper.GlobalContext;
import app.helper.ResourceLookup;
import app.ids.DeviceUtils;
import text.codec.strings.runtime.decode.StringDecoder;

public class DialogPopup implements PopupController, SdkCallback {
    public Dialog dialog;

    public DialogPopup() {
        // Registering here means every instance receives results from the moment it is created,
        // before show is ever called.
        CallbackRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean isSuccess) {
        // A failed result leaves the popup open until the exposure timer fires.
        if (isSuccess) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check lets the timer and onResult both call this without harm; the field
        // is cleared only when a showing dialog was actually closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(final CacheItem item, final PopupListener listener) {
        if (item == null) return;

        // With no usable top activity nothing is built and the listener is never called.
        Activity activity = SdkManager.getSharedManager().getTopActivity();
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return;
        }

        ActivatePopupStyleViewA popupView = ActivatePopupStyleViewA.a(activity);
        popupView.setTitle(buildTitle(item));
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        // The delay comes from the item, e.g. popExposedTime "3" gives 3000 ms and an empty value
        // gives 5000 ms; the runnable closes whatever dialog the field holds when it runs.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, item.getPopExposedMillis());

        // The dialog theme is looked up by resource type "style" and a decoded name rather than a
        // compiled R reference.
        dialog = new Dialog(activity, ResourceLookup.getIdentifier("style", StringDecoder.decode(new byte[]{}, 201)));
        dialog.setContentView(popupView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // This fires for every close, including the timer and a successful result, so the listener
        // hears about each dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        applyDialogWidth(dialog); // 宽度为屏幕宽度减去两侧各 12dp
        // Outside touches and the back key cannot close it; only dismiss() does, since the buttons
        // just notify the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Example: a 1080 px screen with 12 dp equal to 36 px gives 1080 − 72 = 1008 px wide, height
     * wrapping content; returns without change if the window or its attributes are missing.
     */
    public final void applyDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) return;
        int dialogWidth = DeviceUtils.getScreenWidth(GlobalContext.getApplication());
        int dialogPadding = DeviceUtils.dpToPx(GlobalContext.getApplication(), 12.0F);
        lp.width = dialogWidth - dialogPadding * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Joins decoded text pieces around the brand; a null or empty brand adds nothing, leaving only
     * the fixed pieces.
     */
    public final String buildTitle(CacheItem item) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 53));
        sb.append(StringDecoder.decode(new byte[]{}, 17));
        sb.append(TextUtils.isEmpty(item.getBrand()) ? "" : item.getBrand());
        sb.append(StringDecoder.decode(new byte[]{}, 187));

        sb.append(StringDecoder.decode(new byte[]{}, 37));
        return sb.toString();
    }
}
