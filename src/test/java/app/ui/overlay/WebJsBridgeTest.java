/*
 * Builds an HtmlContainerView with a recording TemplateAdCallback and loads a small HTML body. It
 * then fetches the JavaScript interface the view registered on its WebView through Robolectric's
 * shadow, and calls the bridge methods directly, as page script would. The recorded list shows
 * that each bridge call reached the matching callback method.
 */
package app.ui.overlay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import adsdk.mimo.engine.internal.core.template.render.SdkCallback;
import app.template.html.HtmlContainerView;

import java.util.ArrayList;
import java.util.List;

// the H5 template's page calls the bridge HtmlContainerView registers; each call reaches the template callback.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebJsBridgeTest {

    @Test
    public void templateCallsReachTheCallback() {
        final List<String> calls = new ArrayList<>();
        HtmlContainerView view = new HtmlContainerView(RuntimeEnvironment.getApplication());
        view.setTemplateUIControllerAdListener(new SdkCallback.TemplateAdCallback() {
            public void close() { calls.add("close"); }
            public void click(String areaType) { calls.add("click " + areaType); }
            public void privacy() { calls.add("privacy"); }
            public void permission() { calls.add("permission"); }
        });
        // The bridge is fetched only after content is loaded, so the test relies on the interface
        // being registered on the WebView by this point.
        view.loadHtmlContent("<p>ad</p>");

        // the interface's name is hidden here ("")
        WebJsBridge bridge = (WebJsBridge) Shadows.shadowOf(view.webView).getJavascriptInterface("");
        bridge.onClick("button");
        bridge.clickAppPrivacy();
        bridge.clickAppPermission();
        bridge.onClose();
        // onClick passes its area argument through, as "click button" shows. The list follows the
        // order of the bridge calls, not the order in which the callback's methods are declared.
        assertEquals("[click button, privacy, permission, close]", calls.toString());
    }
}
