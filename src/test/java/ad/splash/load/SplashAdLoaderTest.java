/*
 * Checks how the splash loader and controller report errors. The shared listener records only the
 * codes from onAdLoadFailed, so failures lists them in the order they arrive. The first test calls
 * an ImageLoadListener's onFailure directly. The second calls show twice: first with an empty ad
 * and a fresh container, then with nulls. It expects ERROR_3000 and then ERROR_3001.
 */
package ad.splash.load;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {
    /**
     * Order matters: the second test compares the whole list, first call first.
     */
    final List<Integer> failures = new ArrayList<>();
    final SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            failures.add(code);
        }

        @Override
        public void onAdRenderFailed() {
        }
    };

    @Before
    public void context() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
    }

    // The image cache's failure is an error for the splash, not a render.
    @Test
    public void imageFailureIsReportedAsError() {
        SplashAdLoader loader = new SplashAdLoader();
        // loadAd isn't used here, so the listener field is set directly.
        loader.adListener = listener;
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetUrls = Collections.singletonList("http://127.0.0.1/a.png");
        // ImageLoadListener is an inner class, so it is created through loader.new; the failing
        // URL is the same one the ad lists in assetUrls.
        loader.new ImageLoadListener(ad).onFailure("http://127.0.0.1/a.png");
        // A singleton list means exactly one code was reported and no render callback added
        // anything.
        assertEquals(Collections.singletonList(MimoAdError.ERROR_3000.ERROR_CODE), failures);
    }

    // A splash the controller can't show is reported to the listener it was shown with.
    @Test
    public void unshownSplashIsReported() {
        SplashAdController controller = new SplashAdController();
        // An empty BaseAdInfo with a real container yields ERROR_3000.
        controller.show(new BaseAdInfo(), new FrameLayout(RuntimeEnvironment.getApplication()), listener);
        // Null ad and null container yield ERROR_3001, a different code from the call above.
        controller.show(null, null, listener);
        assertEquals(Arrays.asList(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_CODE), failures);
    }
}
