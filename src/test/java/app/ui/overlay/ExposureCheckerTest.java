/*
 * Builds a HostActivity and, when asked, attaches a 200 by 200 view and makes its window visible.
 * It then runs an ExposureChecker on a main-looper Handler and counts how often its callback
 * fires. Both cases go through the same check helper, so they differ only in whether the view is
 * in a window.
 */
package app.ui.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.ui.HostActivity;

import java.util.concurrent.TimeUnit;

// an ad view shown for 500 ms counts one impression; a view not in a window counts none.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExposureCheckerTest {

    static int check(boolean inWindow) throws Exception {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        View view = new View(activity);
        if (inWindow) {
            activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
            // Robolectric leaves the window hidden until the app is made visible
            ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        final int[] shows = {0};
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), view, () -> shows[0]++);
        // run is called directly only once; the looper idling below runs whatever it posts to the
        // handler.
        checker.run();
        // Each round sleeps 100 ms of wall time and moves the looper clock 100 ms, so both clocks
        // pass 800 ms, well beyond 500 ms. A count of exactly 1 after that shows the callback
        // fires once, not once per later check.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return shows[0];
    }

    @Test
    public void shownViewCountsOnce() throws Exception {
        assertEquals(1, check(true));
    }

    @Test
    public void viewOutsideWindowCountsNone() throws Exception {
        assertEquals(0, check(false));
    }
}
