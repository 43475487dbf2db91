package ad.banner.presenter;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.BannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

    // F1: the ad server's address is hidden, so the banner's fetch ends in the load listener's failure.
    @Test
    public void loadAdEndsInLoadFailed() throws Exception {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        final List<Integer> codes = new ArrayList<>();
        new BannerAdLoader().loadAd("1.1", new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                codes.add(code);
            }
        });
        assertTrue(Await.until(() -> !codes.isEmpty()));
    }

    // A refresh round while the banner's activity is shown posts the next round.
    @Test
    public void refreshPostsTheNextRound() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        BannerAdLoader loader = new BannerAdLoader();
        loader.retryCount = 2;
        loader.refreshDelay = 60000;
        loader.refreshTask.run();
        assertTrue(loader.mainHandler.hasCallbacks(loader.refreshTask));
    }
}
