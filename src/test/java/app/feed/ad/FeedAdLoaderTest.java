/*
 * Tests FeedAdLoader in two cases. In one, a load whose fetch fails reaches onAdLoadFailed. In the
 * other, registerView on a container with no loaded ad still reports a show once the container is
 * visible. Each test sets GlobalContext.context to the test application first.
 */
package app.feed.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.Await;
import app.helper.GlobalContext;
import app.ui.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    // The feed ad's fetch fails (hidden server address) and its load listener hears of it.
    @Test
    public void loadEndsInLoadFailed() throws Exception {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        // Collects the failure codes; any code passes.
        final List<Integer> codes = new ArrayList<>();
        new FeedAdLoader().loadAd("1.1", new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdResourceCached() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                codes.add(code);
            }
        });
        // The fetch runs asynchronously, so the test waits for the first failure; the code's value
        // is not checked.
        assertTrue(Await.until(() -> !codes.isEmpty()));
    }

    // A feed ad shown before its record came reports its show once its container is on screen, without a crash.
    @Test
    public void showWithoutAdRecordReportsTheShow() throws Exception {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A fixed 200 by 200 size gives the container a nonzero area on screen.
        activity.setContentView(container, new FrameLayout.LayoutParams(200, 200));
        // Calls the view root's handleAppVisibility(true) by reflection so that the window counts
        // as visible.
        ReflectionHelpers.callInstanceMethod(container.getViewRootImpl(), "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        final List<String> shows = new ArrayList<>();
        new FeedAdLoader().registerView(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { shows.add("show"); }
            public void onAdClick() { }
            public void onAdClosed() { }
            public void onRenderFail(int code, String message) { }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
        });
        // Eight rounds of a 100 ms sleep plus 100 ms of main-looper idling. This lets both
        // background work and posted main-thread checks run before the assert.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The show must be reported exactly once.
        assertEquals("[show]", shows.toString());
    }
}
