package ad.mediation.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.Await;
import ad.json.JsonPayload;
import ad.listener.AdLoader;
import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.mediation.base.InterstitialController;
import ad.sdk.mediation.base.FeedAdCache;
import app.cache.download.AbstractDownloadTask;
import app.cache.download.KeyValueStore;
import app.cache.download.ResourceCacheManager;
import app.template.html.HtmlContainerView;
import app.sdk.ads.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    @Implements(MiMoNewSdk.class)
    public static class FailingSdk {
        @Implementation
        public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
                                IMediationConfigInitListener listener) {
            listener.onFailed(-1);
        }
    }

    AdConfig slot;

    @Before
    public void start() {
        AdLoader.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getSharedManager().applicationAttachBaseContext(app, app);
        Map<String, String> params = new HashMap<>();
        params.put("placementId", "p1");
        params.put("slotKey", "splash");
        slot = new AdConfig(params);
    }

    // A slot queued before the mediation SDK is up starts its init; once ready the slot is routed (here to the
    // splash manager); a plain activity gets no splash container, so the load fails: the slot records it and is closed.
    @Test
    public void queuedSlotIsRoutedOnceTheSdkIsReady() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkManager.getSharedManager().setActivity(activity);

        SyncManager.getInstance().enqueueItem(slot, "");
        ShadowLooper.idleMainLooper();

        assertTrue(AdSdkInitializer.getInstance().isInitialized());
        assertNotNull(slot.lastError);
        assertEquals(AdConfig.isFinished, slot.getState());
        assertTrue(InterstitialController.obtain().shownAt.containsKey("splash"));
    }

    // The banner, reward video, interstitial, template and (given the host's bridge) splash managers'
    // mediation loads reach the tree's loader for their format, whose failure (hidden server address: code -1, empty message) comes back as the
    // mediation error on each slot.
    @Test
    public void managerLoadsEndInTheirLoadersFailure() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkManager.getSharedManager().setActivity(activity);
        SyncManager sync = SyncManager.getInstance();
        List<AdConfig> slots = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            slots.add(new AdConfig(new HashMap<>(Map.of("placementId", "p" + i))));
        }
        sync.bannerManager.loadBanner(slots.get(0), FeedAdCache.instance().createAdListener(slots.get(0)));
        sync.rewardVideoController.loadAd(slots.get(1));
        sync.analyticsHandler.load(slots.get(2));
        sync.templateManager.loadTemplate(slots.get(3));
        sync.actionRouter.loadSplashWithActivity(slots.get(4), new ActivityBridge() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void handleClick(View view, String placement) {
                activity.setContentView(view);
            }
        });
        for (AdConfig each : slots) {
            assertTrue(Await.until(() -> each.lastError != null));
            assertTrue(each.lastError, each.lastError.endsWith(" -1 "));
        }
    }

    // A served template ad goes from the template manager's load, through the mediation and ad SDK stand-ins, to the
    // template loader and back to the manager, which shows it: the ad's H5 template is rendered into its container.
    @Test
    public void servedTemplateAdIsShown() {
        BaseAdInfo ad = new BaseAdInfo();
        ad.h5Template = "<p>ad</p>";
        AdLoader.instance = new AdLoader() {
            @Override
            public void onResult(JsonPayload payload) {
                payload.listener.onAdsLoaded(Collections.singletonList(ad));
            }
        };
        SdkManager.getSharedManager().setActivity(Robolectric.setupActivity(Activity.class));
        AdConfig template = new AdConfig(new HashMap<>(Map.of("placementId", "p1")));

        SyncManager.getInstance().templateManager.loadTemplate(template);
        ShadowLooper.idleMainLooper();

        ViewGroup container = (ViewGroup) template.adContext.getView();
        assertTrue(container.getChildAt(0) instanceof HtmlContainerView);
        assertNull(template.lastError);
    }

    final ResourceCacheManager sharedCache = ResourceCacheManager.instance;
    final List<String> requested = new CopyOnWriteArrayList<>();
    final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void restoreCache() {
        ResourceCacheManager.instance = sharedCache;
    }

    // Serves the ad, and in place of the loaders' shared cache a download task that the test settles by hand.
    AbstractDownloadTask serve(BaseAdInfo ad) {
        AdLoader.instance = new AdLoader() {
            @Override
            public void onResult(JsonPayload payload) {
                payload.listener.onAdsLoaded(Collections.singletonList(ad));
            }
        };
        AbstractDownloadTask task = new AbstractDownloadTask() {
            @Override
            public void startDownload(String url, String localFile, boolean preDownload, boolean forceDownload) {
                requested.add(url);
            }
        };
        ResourceCacheManager.instance = new ResourceCacheManager(new KeyValueStore() {
            public String getFileName(String key) { return key; }
            public boolean finishEdit(String key, boolean value) { return value; }
            public String beginEdit(String key) { return "/tmp/" + key; }
            public String getCachedPath(String key) { return null; }
        }, task);
        return task;
    }

    // A video ad whose video can't be fetched ends its load in a failure, not in silence.
    @Test
    public void interstitialVideoFetchFailureFailsTheLoad() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.templateType = "TEMPLATE_GH";
        ad.assetUrls = Collections.singletonList("image");
        ad.videoUrl = "video";
        AbstractDownloadTask task = serve(ad);
        new InterstitialAd().loadAd("p1", new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() { }
            public void onAdLoadSuccess() { heard.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { heard.add("failed"); }
        });
        assertTrue(Await.until(() -> requested.size() == 2));
        task.notifySuccess("image", false);
        task.notifyFailed("video", -1);
        assertTrue(Await.until(() -> !heard.isEmpty()));
        assertEquals("[failed]", heard.toString());
    }

    // A reward ad loads once its screenshots are settled and one came, whichever of them failed first or last.
    @Test
    public void rewardAdLoadsWhenSomeScreenshotsCame() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.appScreenshotUrls = Arrays.asList("s1", "s2", "s3");
        AbstractDownloadTask task = serve(ad);
        new RewardVideoAd().loadAd("p1", new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() { }
            public void onAdLoadSuccess() { heard.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { heard.add("failed"); }
        });
        assertTrue(Await.until(() -> requested.size() == 3));
        task.notifyFailed("s1", -1);
        task.notifySuccess("s2", false);
        task.notifyFailed("s3", -1);
        assertTrue(Await.until(() -> !heard.isEmpty()));
        assertEquals("[loaded]", heard.toString());
    }

    // A failed init leaves the SDK down and the slot waiting, not routed as if the init had succeeded.
    @Test
    @Config(shadows = FailingSdk.class, instrumentedPackages = "com.xiaomi.ad.mediation.mimonew")
    public void failedInitKeepsTheSlotWaiting() {
        SyncManager.getInstance().enqueueItem(slot, "");
        ShadowLooper.idleMainLooper();

        assertFalse(AdSdkInitializer.getInstance().isInitialized());
        assertSame(slot, SyncManager.getInstance().pendingItem);
        assertNull(slot.lastError);
    }

    // An event sent before the SDK is up waits as the pending item, as a queued slot does.
    @Test
    @Config(shadows = FailingSdk.class, instrumentedPackages = "com.xiaomi.ad.mediation.mimonew")
    public void eventSentBeforeInitWaits() {
        SyncManager sync = new SyncManager();
        sync.sendEvent("show", "key", "p1", "");
        assertNotNull(sync.pendingItem);
    }

    // Removing a slot closes its splash instead of loading one.
    @Test
    public void removedSlotIsClosed() {
        SyncManager.getInstance().removeItem(slot);
        assertEquals(AdConfig.isFinished, slot.getState());
    }

    // A splash with no activity to show in still takes its placement id, which its reports carry.
    @Test
    public void splashWithoutActivityTakesItsPlacement() {
        SdkManager.getSharedManager().setActivity(null);
        SplashAd2.getInstance().loadAd("p9", null);
        assertEquals("p9", SplashAd2.getInstance().placementId);
    }
}
