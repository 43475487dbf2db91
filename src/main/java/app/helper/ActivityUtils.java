/*
 * Finds the Activity hosting a view by walking up its parent chain, and tells whether an Activity
 * is null, finishing or destroyed.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ActivityUtils {

    public static Activity findActivity(View view) {
        while (view != null) {
            Context context = view.getContext();
            // The first Activity context met on the way up wins; a parent that is not a View ends
            // the walk with null.
            if (context instanceof Activity) {
                return (Activity) context;
            }

            Object parent = view.getParent();
            if (!(parent instanceof View)) {
                return null;
            }

            view = (View) parent;
        }

        return null;
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
