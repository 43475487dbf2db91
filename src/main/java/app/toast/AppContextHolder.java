package app.toast;

import android.view.View;
import android.view.ViewGroup;

// Takes an ad container off the screen.
public final class AppContextHolder {
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
