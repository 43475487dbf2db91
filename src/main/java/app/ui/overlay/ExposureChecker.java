/*
 * Decides when a view counts as shown. Posted to a Handler as a Runnable, it polls the view's
 * on-screen state and calls the listener once the view has kept at least half its measured height
 * visible for the interval. Progress lives in startTime and exposed, and once exposed is true
 * later runs return at once, so the listener fires at most once per instance.
 */
package app.ui.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.helper.TimeUtils;

public class ExposureChecker implements Runnable {
    /**
     * Half of TimeUtils.MILLIS_PER_SECOND; the view must stay visible this long before the show is
     * reported.
     */
    public final int interval = (TimeUtils.MILLIS_PER_SECOND / 2);
    public Handler handler;
    public ExposureListener listener;
    /**
     * Zero means no visible stretch is being timed.
     */
    public long startTime = 0;
    public boolean exposed = false;
    public View view;

    public interface ExposureListener {
        void onAdShow();
    }

    public ExposureChecker(Handler handler, View view, ExposureListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void notifyShown() {
        listener.onAdShow();
    }

    // A view that is not shown in a window or has no visible rect does not count as visible.
    public final boolean isVisibleEnough(View view, double ratio) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != 0 || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != 0 || !this.isAttached(view)) {
            return false;
        }

        Rect localRect = new Rect();
        if (!view.getGlobalVisibleRect(localRect)) {
            return false;
        }

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Only the height is compared with the ratio, while the width just has to be positive.
        // With ratio 0.5 and a measured height of 200, at least 100 visible pixels are needed.
        return measuredHeight <= 0 || measuredWidth <= 0 || ((double) (localRect.bottom - localRect.top)) < ratio * (double) measuredHeight ? false : true;
    }

    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }

        // Before API 19, a non-null window token is taken as the sign that the view is attached.
        boolean attached = false;
        if (view.getWindowToken() != null) {
            attached = true;
        }

        return attached;
    }

    // Polls until the view has stayed visible enough for the interval, then reports the show once.
    @Override
    public void run() {
        if (exposed) {
            return;
        }

        // A null view resets the timer and stops polling, because nothing is reposted.
        if (view == null) {
            startTime = 0;
            return;
        }

        if (isVisibleEnough(view, 0.5)) {
            long now = System.currentTimeMillis();
            // The first visible poll starts the timer, and later visible polls keep that start
            // time.
            if (startTime == 0) {
                startTime = now;
            }

            if (TimeUtils.isExpired(startTime, interval)) {
                // Removing pending callbacks stops further polls once the show is reported.
                handler.removeCallbacks(this);
                exposed = true;
                notifyShown();
            } else {
                handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            }
        } else {
            // Losing visibility restarts the timer, so the interval must be met in one unbroken
            // stretch. Polling continues every tenth of MILLIS_PER_SECOND.
            handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            startTime = 0;
            exposed = false;
        }
    }
}
