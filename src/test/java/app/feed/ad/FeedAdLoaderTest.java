package app.feed.ad;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    // F6: the feed ad's fetch fails (hidden server address) and its load listener hears of it.
    @Test
    public void loadEndsInLoadFailed() throws Exception {
        GlobalContext.context = RuntimeEnvironment.getApplication();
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
        assertTrue(Await.until(() -> !codes.isEmpty()));
    }
}
