package app.click;

import android.view.View;

// Sets a view's click listener where the view exists.
public final class ClickHelper {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
