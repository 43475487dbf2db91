/*
 * A PopupWindow whose dismiss can be routed to a listener, depending on which method called it.
 * dismissDirectly closes the window regardless of the caller or the listener.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import strings.codec.core.runtime.decode.StringDecoder;

public class DismissAwarePopup extends PopupWindow {
    public DismissListener dismissListener;

    public DismissAwarePopup(Context context) {
        super(context);
    }

    public DismissAwarePopup(View view) {
        super(view);
    }

    // When the direct caller has the given method name and a listener is set, the listener handles the dismiss.
    @Override
    public void dismiss() {
        // A fresh exception's stack trace has this method at index 0 and its caller at index 1, so
        // the length check guards the read of index 1.
        final StackTraceElement[] stackTrace = new Exception().getStackTrace();
        if (stackTrace.length >= 2 && StringDecoder.decode(new byte[]{}, 228).equals(stackTrace[1].getMethodName()) && dismissListener != null) {
            dismissListener.onDismiss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Skips the caller check and the listener and always closes the window through PopupWindow.
     */
    public final void dismissDirectly() {
        super.dismiss();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
