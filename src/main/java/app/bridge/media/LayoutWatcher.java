/*
 * Adds a layout-change listener that asks the parent to lay out again only when the view's width
 * or height changes.
 */
package app.bridge.media;

import android.view.View;

// Lays the parent out again whenever an ad's content changes size.
public final class LayoutWatcher {
    public static void observeLayout(View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sizes are compared, not positions: a view moved from left 0 to 10 while keeping
                // width 100 triggers nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // A detached view or a parent that is not a View is skipped.
                    if (v.getParent() instanceof View) {
                        ((View) v.getParent()).requestLayout();
                    }
                }
            }
        });
    }
}
