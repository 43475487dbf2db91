/*
 * Shows a view as a window above its activity through a WindowManager, and can remove it after a
 * delay. create sets the view and duration. show adds the view once and, when duration is
 * positive, posts hide on the main looper, and hide removes the view if it was added. The added
 * flag keeps adds and removes paired, and the WindowManager is fetched from the view's activity on
 * first use and cached. A missing view, a gone activity, a missing WindowManager and add or remove
 * failures are logged rather than thrown.
 */
package app.ui.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.helper.ActivityUtils;
import app.ids.DeviceUtils;
import app.helper.GlobalContext;
import app.helper.Logger;
import strings.codec.core.runtime.decode.StringDecoder;
import strings.codec.core.runtime.decode.StringDecoder2;

public class FloatingWindow {
    /**
     * Built once per instance at construction, and show copies the view's size and yOffset into it
     * before adding.
     */
    public final WindowManager.LayoutParams layoutParams = this.createLayoutParams();
    /**
     * True only between a successful addView and a successful removeView.
     */
    public boolean added;
    /**
     * Milliseconds before show schedules hide. Zero or a negative value keeps the window until
     * hide is called.
     */
    public long duration;
    /**
     * 30 dp converted to pixels, used as the window's y offset from its gravity edge.
     */
    public int yOffset;
    public View view;
    public WindowManager windowManager;

    public FloatingWindow() {
        this.yOffset = DeviceUtils.dpToPx(GlobalContext.getApplication(), 30.0F);
    }

    public static FloatingWindow create(View view, long duration) {
        FloatingWindow floatingWindow = new FloatingWindow();
        floatingWindow.view = view;
        floatingWindow.duration = duration;
        return floatingWindow;
    }

    public final WindowManager obtainWindowManager(Activity activity) {
        if (this.windowManager == null) {
            // Cached on the first call, so later calls return the same WindowManager even if a
            // different activity is passed.
            this.windowManager = (WindowManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 189));
        }

        return this.windowManager;
    }

    public void show() {
        String error = null, message = null;

        if (this.view == null) {
            error = StringDecoder2.decode(new byte[]{}, 114);
            message = StringDecoder2.decode(new byte[]{}, 198);
        } else {
            Activity activity = ActivityUtils.findActivity(this.view);
            // A view not hosted in a live activity cannot be added, so the step is logged and
            // skipped.
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                error = StringDecoder2.decode(new byte[]{}, 35);
                message = StringDecoder.decode(new byte[]{}, 216);
            } else {
                WindowManager windowManager = this.obtainWindowManager(activity);
                if (windowManager != null) {
                    // A repeated show while added skips addView, which throws for a view already
                    // added, but it still schedules another hide.
                    if (!this.added) {
                        try {
                            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
                            // The view's own layout size, when it has one, replaces the
                            // wrap-content default.
                            if (layoutParams != null) {
                                this.layoutParams.width = layoutParams.width;
                                this.layoutParams.height = layoutParams.height;
                            }

                            this.layoutParams.y = this.yOffset;
                            windowManager.addView(this.view, this.layoutParams);
                            // Set only after addView succeeds, so a failed add leaves hide with
                            // nothing to remove.
                            this.added = true;
                        } catch (Exception e) {
                            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 48), e);
                        }
                    }

                    if (this.duration > 0) {
                        // The delayed hide runs on the main thread whatever thread called show,
                        // and each call with a positive duration posts its own hide.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                            }
                        }, this.duration);
                    }

                    return;
                } else {
                    error = StringDecoder2.decode(new byte[]{}, 122);
                    message = StringDecoder2.decode(new byte[]{}, 119);
                }
            }
        }

        Logger.logError(error, message);
    }

    // Non-focusable, non-touch-modal, bottom-centred, wrap-content.
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 196648;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = 81;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public void hide() {
        String error = null, message = null;

        if (this.view == null) {
            error = StringDecoder2.decode(new byte[]{}, 140);
            message = StringDecoder.decode(new byte[]{}, 125);
        } else {
            Activity activity = ActivityUtils.findActivity(this.view);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                error = StringDecoder2.decode(new byte[]{}, 207);
                message = StringDecoder2.decode(new byte[]{}, 33);
            } else {
                WindowManager windowManager = this.obtainWindowManager(activity);
                if (windowManager != null) {
                    // removeView runs only for a view this instance added, so repeated hide calls
                    // do nothing past the checks.
                    if (this.added) {
                        try {
                            windowManager.removeView(this.view);
                            // If removeView throws, added stays true and a later hide tries again.
                            this.added = false;
                        } catch (Exception e) {
                            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 116), e);
                        }
                    }

                    return;
                } else {
                    error = StringDecoder.decode(new byte[]{}, 66);
                    message = StringDecoder2.decode(new byte[]{}, 131);
                }
            }
        }

        Logger.logError(error, message);
    }
}
