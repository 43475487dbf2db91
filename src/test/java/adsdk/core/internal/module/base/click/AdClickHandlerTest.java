/*
 * Drives the ad click handler with a reporter whose report only records each event. The first test
 * checks the click gate, clicks a web ad twice in quick succession, and expects one
 * WebViewActivity start, the ad cached under its id, and a single launch event. The second test
 * registers the handler's download receiver for a package and sends it each download status in
 * turn. It checks the events reported and that the popup manager's pending ad got a download start
 * time.
 */
package adsdk.core.internal.module.base.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.Await;
import app.download.InstallReceiver;
import ad.popup.PopupAdManager;
import adsdk.core.internal.module.base.cache.AdCache;
import app.ad.analytics.AdMonitorReporter;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    /**
     * Events may be added on another thread while the test reads them; a copy-on-write list allows
     * that without locking.
     */
    final List<AdEvent> events = new CopyOnWriteArrayList<>();
    Application app;
    AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.context = app;
        // Overriding report keeps just the event type, so the assertions compare event sequences
        // only.
        handler = new AdClickHandler<>(app, new AdMonitorReporter<BaseAdInfo>(app, "test") {
            @Override
            public void report(AdEvent event, BaseAdInfo ad) {
                events.add(event);
            }
        });
    }

    // A click on a web ad opens its landing page; a second click within a second is dropped.
    @Test
    public void clickOpensLandingPageOnce() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 42;
        ad.landingPageUrl = "https://example.com/landing";

        // The gate is checked before any click; it must allow the first one.
        assertTrue(handler.checkClickAllowed(ad, ClickAreaType.TYPE_BUTTON));
        handler.handleAdClick(ad, ClickAreaType.TYPE_BUTTON);
        // A second click within a second, on a different area, is expected to be dropped.
        handler.handleAdClick(ad, ClickAreaType.TYPE_PICTURE);

        // The activity start happens later, so it is awaited; peek leaves the intent in place for
        // the next line to take.
        assertTrue(Await.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The handler caches the clicked ad under its id, keyed as a Long, hence 42L.
        assertSame(ad, AdCache.ADS.get(42L));
        // The 200 ms wait gives a late second click time to show up before the events and started
        // activities are counted.
        Thread.sleep(200);
        assertEquals(1, events.size());
        assertEquals(AdEvent.APP_H5_LAUNCH_START, events.get(0));
        // After taking the one intent, none is left: the second click started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        handler.release();
    }

    // The install receiver hands each download status to the callback its name says, and each reports its own event.
    @Test
    public void downloadCallbacksReportTheirOwnEvents() {
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.example.game";
        handler.adInfo = ad;
        // Registering creates the handler's downloadReceiver, which the static dispatch calls
        // below drive directly.
        handler.registerDownloadReceiver(ad.packageName);
        InstallReceiver receiver = handler.downloadReceiver;

        // Seven dispatches below yield five events, so two of these statuses report nothing; the
        // rest appear in dispatch order.
        InstallReceiver.dispatchPrepared(receiver);
        InstallReceiver.dispatchProgress(receiver, 50);
        InstallReceiver.dispatchPaused(receiver, 50);
        InstallReceiver.dispatchError(receiver);
        InstallReceiver.dispatchDone(receiver);
        InstallReceiver.dispatchInstallStart(receiver);
        InstallReceiver.dispatchStatus(receiver, -3);

        assertEquals("[APP_START_DOWNLOAD, APP_DOWNLOAD_FAIL, APP_DOWNLOAD_SUCCESS, APP_INSTALL_START, APP_INSTALL_FAIL]", events.toString());
        // Besides reporting, the receiver leaves a pending popup entry for the package with a
        // download start time above zero.
        assertTrue(PopupAdManager.getInstance().pendingAds.get("com.example.game").getDownloadStartTime() > 0);
    }
}
