/*
 * Tests AdDownloadManager.getOrCreateController against an unreachable APK URL. Listeners record
 * callback names into a shared list while the test polls it with Await.until. The first test
 * checks that the failure callback receives the returned helper and leaves it failed and idle. The
 * second shows that a second request for the same ad gets its own start and failed callbacks.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadManagerTest {
    /**
     * A CopyOnWriteArrayList, because callbacks may add entries from another thread while the test
     * reads the list.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void context() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
    }

    // An ad's APK download starts, and one that cannot be fetched ends in onDownloadFailed with its helper.
    @Test
    public void apkDownloadReportsStartAndFailure() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        // Nothing is expected to listen on port 1 of the loopback address, so the APK fetch fails.
        ad.actionUrl = "http://127.0.0.1:1/game.apk";
        ad.packageName = "com.example.game";
        // A one-element array lets the anonymous listener store the helper it is handed.
        final DownloadHelper[] failed = new DownloadHelper[1];
        DownloadListener2 listener = new DownloadListener2() {
            public void onDownloadStart() { calls.add("start"); }
            public void onDownloadProgress(int percentage) { calls.add("progress"); }
            public void onControllerCreated(DownloadHelper helper) { calls.add("created"); }
            public void onDownloadFailed(DownloadHelper helper, String url) { failed[0] = helper; calls.add("failed " + url); }
            public void onDownloadPaused(DownloadHelper helper, int progress) { calls.add("paused"); }
            public void onDownloadCompleted(DownloadHelper helper) { calls.add("completed"); }
            public void onInstallStatusChanged(DownloadHelper helper, int status) { calls.add("install status"); }
            public void onInstallStart() { calls.add("install start"); }
            public void onInstallSuccess() { calls.add("install success"); }
        };

        DownloadHelper helper = AdDownloadManager.getInstance().getOrCreateController(RuntimeEnvironment.getApplication(), ad, listener);

        // Waits for exactly two calls, start then failed. No progress, created or install
        // callbacks are expected.
        assertTrue(Await.until(() -> calls.size() == 2));
        assertEquals("[start, failed http://127.0.0.1:1/game.apk]", calls.toString());
        assertSame(helper, failed[0]);
        // After the failure, the helper is not downloading and its status is the platform's
        // STATUS_FAILED.
        assertFalse(helper.downloading);
        assertEquals(DownloadManager.STATUS_FAILED, helper.status);
        // The local file path is expected to end in ".apk".
        assertTrue(helper.filePath.endsWith(".apk"));
    }

    // A second screen that asks for the same ad's download hears of it through its own listener.
    @Test
    public void secondCallerGetsItsOwnCallbacks() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.actionUrl = "http://127.0.0.1:1/other.apk";
        AdDownloadManager.getInstance().getOrCreateController(RuntimeEnvironment.getApplication(), ad, recorder("first "));
        assertTrue(Await.until(() -> calls.size() == 2));
        // The second request is made after the first has failed. The list must then hold exactly
        // four entries, so the first listener hears nothing more.
        AdDownloadManager.getInstance().getOrCreateController(RuntimeEnvironment.getApplication(), ad, recorder("second "));
        assertTrue(Await.until(() -> calls.size() == 4));
        assertEquals("[first start, first failed, second start, second failed]", calls.toString());
    }

    /**
     * Records only start and failed, each prefixed with name, so that the two callers can be told
     * apart.
     */
    DownloadListener2 recorder(final String name) {
        return new DownloadListener2() {
            public void onDownloadStart() { calls.add(name + "start"); }
            public void onDownloadProgress(int percentage) { }
            public void onControllerCreated(DownloadHelper helper) { }
            public void onDownloadFailed(DownloadHelper helper, String url) { calls.add(name + "failed"); }
            public void onDownloadPaused(DownloadHelper helper, int progress) { }
            public void onDownloadCompleted(DownloadHelper helper) { }
            public void onInstallStatusChanged(DownloadHelper helper, int status) { }
            public void onInstallStart() { }
            public void onInstallSuccess() { }
        };
    }
}
