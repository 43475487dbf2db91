/*
 * Checks both ends of the native ad loader. The first test runs a real loadAd whose fetch fails.
 * The second feeds handleAdList a ready list. One listener records either outcome in results: the
 * NativeAdData on success, or the boxed int code on failure. So each test reads results.get(0) to
 * tell which path ran.
 */
package ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    /**
     * Holds mixed element types, either a NativeAdData or an Integer error code, and the
     * assertions tell them apart by cast or by equality.
     */
    final List<Object> results = new ArrayList<>();
    final NativeAd.NativeAdLoadListener listener = new NativeAd.NativeAdLoadListener() {
        @Override
        public void onAdLoadSuccess(NativeAdData data) {
            results.add(data);
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            results.add(code);
        }
    };

    @Before
    public void context() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
    }

    // The native ad's fetch fails (hidden server address) and its load listener hears of it.
    @Test
    public void loadEndsInLoadFailed() throws Exception {
        // loadAd returns before the fetch settles, so the listener's entry is awaited instead of
        // read at once.
        new NativeAdLoader().loadAd("1.1", listener);
        assertTrue(Await.until(() -> !results.isEmpty()));
        // The expected int is autoboxed, so assertEquals(Object, Object) compares it with the
        // stored Integer and -1 equals -1.
        assertEquals(-1, results.get(0));
    }

    // A fetched ad becomes the native ad record handed to the listener, and the view side is bound to it.
    @Test
    public void fetchedAdIsHandedOnAndBound() {
        NativeAdLoader loader = new NativeAdLoader();
        // handleAdList is called here without going through loadAd, so the listener field is set
        // by hand first.
        loader.listener = listener;
        BaseAdInfo ad = new BaseAdInfo();
        loader.handleAdList(Collections.singletonList(ad));
        // assertSame, not assertEquals: both the record passed to the listener and the view helper
        // must hold the very BaseAdInfo instance that was fetched.
        assertSame(ad, ((NativeAdData) results.get(0)).adInfo);
        assertSame(ad, loader.adHelper.adInfo);
    }
}
