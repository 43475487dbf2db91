/*
 * Builds a dialog with the given theme and layout, then overrides its window size: the width is
 * converted from dp to pixels by screen density, and the height is used as given.
 */
package sdk.agreement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

// A dialog of the given style and layout, widthDp wide.
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, 300 dp at density 2.0 gives 600 px; the int cast drops any fraction.
        params.width = (int) (widthDp * context.getResources().getDisplayMetrics().density);
        params.height = height;
        window.setAttributes(params);
    }
}
