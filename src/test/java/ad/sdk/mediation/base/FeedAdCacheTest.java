/*
 * Checks the feed ad host and its adapters with the SDK manager attached and an activity set
 * before each test. The first test loads TestAdapter by class name and adds a JSON config naming
 * it. It then checks that a load was counted for the config's adType, and that the banner state
 * follows hide and show. The second test gives an adapter a no-op init agent already marked
 * initialized, plus a load delay. It checks that one load ends in exactly one failure. The third
 * only calls scheduleRefresh with null.
 */
package ad.sdk.mediation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import ad.mediation.base.AdConfig;
import ad.mediation.base.AdContext;
import ad.mediation.base.BaseAdAdapter;
import ad.mediation.base.Codec;
import app.bridge.core.Dispatcher;
import app.core.IntegralModules;
import app.sdk.ads.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class FeedAdCacheTest {
    /**
     * Minimal adapter: getName's "test" is the value the config's "adapter" field and findAdapter
     * match on, and checkAD does nothing.
     */
    public static class TestAdapter extends BaseAdAdapter {
        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(AdConfig report) {
        }
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getSharedManager().applicationAttachBaseContext(app, app);
        SdkManager.getSharedManager().setActivity(Robolectric.setupActivity(Activity.class));
    }

    // The host is handed on at start; an adapter named in config takes the configs the game adds, and the
    // banner state follows hide/show.
    @Test
    public void hostLoadsThroughItsAdapterAndTogglesTheBanner() {
        assertTrue(IntegralModules.sdkCallback instanceof FeedAdModule);
        // Called by hand, with the application as both arguments, the same way start attaches the
        // SDK manager.
        IntegralModules.sdkCallback.onAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        FeedAdCache host = FeedAdCache.instance();
        // Registers the adapter by its fully qualified class name; findAdapter then finds it under
        // getName()'s value.
        host.loadPlugin(TestAdapter.class.getName());
        assertTrue(host.findAdapter("test") instanceof TestAdapter);

        // id 7 is read back by getConfig(7), adapter "test" picks TestAdapter, and adType "x"
        // becomes the key counted in Codec's loads map.
        host.addConfig("{\"id\":\"7\",\"adapter\":\"test\",\"adType\":\"x\"}");
        // Adding the config finishes on the main looper, so it is idled before the config is read.
        ShadowLooper.idleMainLooper();
        AdConfig config = host.getConfig(7);
        // Integer.valueOf(1) makes the expected value an object, so it is compared with the map's
        // Integer value: one load for "x".
        assertEquals(Integer.valueOf(1), Codec.getInstance().loads.get("x"));
        assertEquals(AdConfig.STATUS_IDLE, config.getState());

        // the banner containers are only served in activities that host in-app ads (IInApp): here the state alone moves
        host.hideBanner();
        // The state reads 0 after hideBanner and 1 after showBanner.
        assertEquals(0, host.getState());
        host.showBanner();
        assertEquals(1, host.getState());
    }

    // A delayed load is routed once after the delay, not re-posted for ever.
    @Test
    public void delayedLoadRoutesOnce() {
        final List<String> failures = new ArrayList<>();
        TestAdapter adapter = new TestAdapter();
        // The overridden init does nothing and initialized is set true just after, so loadAD
        // doesn't wait on a real SDK init.
        adapter.baseInitAgent = new Dispatcher() {
            @Override
            public void init(ad.mediation.base.SettingsStore store, Listener listener) {
            }
        };
        adapter.baseInitAgent.initialized = true;
        // With a load delay set, loadAD posts the load instead of running it at once; ten seconds
        // of looper time below covers the delay.
        adapter.setDelayLoadAdTime(1);
        AdConfig config = new AdConfig();
        config.setLoadListener(new AdConfig.LoadListener() {
            @Override
            public void onLoaded(AdContext holder) {
            }

            @Override
            public void onFailed(String code, String message) {
                failures.add(code);
            }
        });

        adapter.loadAD(config);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Exactly one failure means the load was routed once; posting it again after each delay
        // would add more entries.
        assertEquals(1, failures.size());
    }

    // Scheduling a refresh for a missing config no longer throws.
    @Test
    public void scheduleRefreshToleratesNoConfig() {
        // The test passes if scheduleRefresh returns without throwing on a null config.
        FeedAdCache.instance().scheduleRefresh(null);
    }
}
