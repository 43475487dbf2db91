/*
 * Renders an ad with an H5 template into a plain FrameLayout through SdkCallback.render. The
 * interaction listener records "show" or "fail <code>". After the main looper runs, the test
 * expects one HtmlContainerView child and a single show event.
 */
package adsdk.mimo.engine.internal.core.template.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.helper.GlobalContext;
import app.template.html.HtmlContainerView;

@RunWith(RobolectricTestRunner.class)
public class SdkCallbackTest {

    // An ad with an H5 template is rendered into the container as a web view, and shown.
    @Test
    public void renderPutsTheTemplateInTheContainer() {
        // The render path reads the global context, so it is set to the Robolectric application
        // first.
        GlobalContext.context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        BaseAdInfo ad = new BaseAdInfo();
        ad.h5Template = "<p>ad</p>";
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        // Only show and render-failure are recorded; click and dismiss are left empty because this
        // test never triggers them.
        new SdkCallback().render(ad, container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                events.add("fail " + code);
            }
        });
        // Part of rendering is posted to the main looper, so it is idled before the container is
        // read.
        ShadowLooper.idleMainLooper();

        // Exactly one child: the template view is added once and nothing else is placed in the
        // container.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof HtmlContainerView);
        // Only "show" appears, so rendering did not also report a failure.
        assertEquals("[show]", events.toString());
    }
}
