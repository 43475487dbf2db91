package app.ad.interstitial;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    // F3: the interstitial's fetch fails (hidden server address) and its load listener hears of it.
    @Test
    public void loadEndsInLoadFailed() throws Exception {
        GlobalContext.context = RuntimeEnvironment.getApplication();
        final List<Integer> codes = new ArrayList<>();
        new InterstitialAdLoader().loadAd("1.1", new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                codes.add(code);
            }
        });
        assertTrue(Await.until(() -> !codes.isEmpty()));
    }
}
