package ad.banner.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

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

    // A refresh's image callback leaves the shared image loader once its image is in.
    @Test
    public void refreshImageCallbackIsRemoved() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        BannerAdLoader loader = new BannerAdLoader();
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetUrls = Collections.singletonList("http://127.0.0.1/a.png");
        int before = loader.imageLoader.callbacks.size();
        loader.prepareAdImage(ad);
        loader.imageLoader.notifySuccess("http://127.0.0.1/a.png");
        assertEquals(before, loader.imageLoader.callbacks.size());
    }

    // A banner shown after a refresh's slide is laid in place when its view reports it shown.
    @Test
    public void showAfterRefreshPlacesTheBanner() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkCallback banner = new BannerAdLoader().templateRenderer;
        banner.slideAnimation = true;
        banner.show(activity, new BaseAdInfo(), new FrameLayout(activity), 1f, null);
        ShadowLooper.idleMainLooper();
        banner.onAdShow2(banner.bannerView);
        assertEquals(0f, banner.bannerView.getTranslationX(), 0f);
    }
}
