/*
 * Tests the download cache two ways. One test uses the shared ResourceCacheManager against an
 * unreachable URL. The other builds a DownloadCacheManager with a stub store and a stub task. The
 * recorder callbacks append "ok key" or "fail key" to results, so the list shows both outcome and
 * order. Both tests expect pendingKeys to be empty at the end, meaning each key is removed once
 * its outcome is reported.
 */
package app.cache.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.Await;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class DownloadCacheManagerTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    final List<String> results = new ArrayList<>();

    @Before
    public void context() {
        GlobalContext.context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a callback that logs each outcome with its key into results.
     */
    DownloadCacheManager.ImageLoadCallback recorder() {
        return new DownloadCacheManager.ImageLoadCallback() {
            @Override
            public void onSuccess(String key) {
                results.add("ok " + key);
            }

            @Override
            public void onFailure(String key) {
                results.add("fail " + key);
            }
        };
    }

    // The loaders' shared cache starts on first use; an asset it cannot fetch is reported as failed.
    @Test
    public void sharedCacheReportsAnUnfetchableAsset() throws Exception {
        ResourceCacheManager cache = ResourceCacheManager.getInstance();
        assertNotNull(cache);
        cache.addCallback(recorder());
        // Nothing is expected to listen on port 1 of the loopback address, so the fetch fails
        // quickly.
        String url = "http://127.0.0.1:1/banner.png";
        // An asset that is not cached gives null here.
        assertNull(cache.getOrDownload(url, false));
        cache.startDownload(url, false);
        // The real download reports asynchronously, so the test waits for the first result.
        assertTrue(Await.until(() -> !results.isEmpty()));
        assertEquals("[fail " + url + "]", results.toString());
        assertTrue(cache.pendingKeys.isEmpty());
        // The shared cache's task is a FileDownloader; its own pending URL set must be cleared as
        // well.
        assertTrue(((FileDownloader) cache.task).pendingUrls.isEmpty());
    }

    // A committed download is a success and an aborted one a failure.
    @Test
    public void downloadOutcomeReachesTheRightCallback() {
        final boolean[] commit = {true};
        // The stub store hands out a /tmp path for each key and never has a cached copy.
        // finishEdit reports a commit only when both commit[0] and the passed value are true.
        KeyValueStore store = new KeyValueStore() {
            public String getFileName(String key) { return key; }
            public boolean finishEdit(String key, boolean value) { return commit[0] && value; }
            public String beginEdit(String key) { return "/tmp/" + key; }
            public String getCachedPath(String key) { return null; }
        };
        // The stub task calls back synchronously, so results fill without waiting. URLs ending in
        // "ok" succeed; any other fails with -1.
        AbstractDownloadTask task = new AbstractDownloadTask() {
            @Override
            public void startDownload(String url, String localFile, boolean preDownload, boolean forceDownload) {
                if (url.endsWith("ok")) {
                    notifySuccess(url, false);
                } else {
                    notifyFailed(url, -1);
                }
            }
        };
        DownloadCacheManager manager = new DownloadCacheManager(store, task);
        manager.addCallback(recorder());
        manager.startDownload("a-ok", false);
        manager.startDownload("b-bad", false);
        // With commits refused, c-ok still downloads but finishEdit returns false, so it is
        // expected as a failure. Trace: a-ok ok, b-bad fail, c-ok fail.
        commit[0] = false;
        manager.startDownload("c-ok", false);
        assertEquals("[ok a-ok, fail b-bad, fail c-ok]", results.toString());
        assertTrue(manager.pendingKeys.isEmpty());
    }
}
