package ad.banner.presenter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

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
