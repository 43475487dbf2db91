package ad.template;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.TemplateAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdLoaderTest {

    // F5: the template ad's fetch fails (hidden server address) and its load listener hears of it.
    @Test
    public void loadEndsInLoadFailed() throws Exception {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        final List<Integer> codes = new ArrayList<>();
        new TemplateAdLoader().loadAd("1.1", new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                codes.add(code);
            }
        });
        assertTrue(Await.until(() -> !codes.isEmpty()));
    }
}
