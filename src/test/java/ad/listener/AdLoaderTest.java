/*
 * Sends one request through the shared ad loader and checks how it ends. A payload carrying a
 * listener is handed to onResult. The listener records failures in one list and loaded ad lists in
 * the other. The test waits for a failure, then waits for the requester's running queue to drain
 * and checks that nothing is left pending. Those two lists are the only state the callback and the
 * assertions share.
 */
package ad.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.Await;
import ad.error.AdErrorInfo;
import ad.json.JsonPayload;
import ad.request.AdRequestListener;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * The callback may fill these on another thread, so the test polls them through Await.until
     * rather than reading them straight after the call.
     */
    final List<AdErrorInfo> failures = new ArrayList<>();
    final List<List<BaseAdInfo>> loads = new ArrayList<>();

    @Before
    public void context() {
        // Set before any request, so loader code that reads the global context gets the
        // Robolectric application.
        GlobalContext.context = RuntimeEnvironment.getApplication();
    }

    // The ad server's address is a hidden string, so the request takes its failure path to onAdFailed.
    @Test
    public void fetchEndsInOnAdFailed() throws Exception {
        JsonPayload payload = new JsonPayload();
        payload.name = "1.1";
        payload.token = "0";
        payload.listener = new AdRequestListener() {
            @Override
            public void onAdFailed(AdErrorInfo error) {
                failures.add(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> infos) {
                loads.add(infos);
            }
        };

        // onResult returns before the outcome is known; the result reaches the listener later,
        // hence the waits below.
        AdLoader.getInstance().onResult(payload);

        // Await.until returns whether the condition came true in time, so asserting it fails the
        // test on a timeout instead of hanging.
        assertTrue(Await.until(() -> !failures.isEmpty()));
        assertEquals(-1, failures.get(0).getErrorCode());
        // An empty loads list shows the request did not also report success next to its failure.
        assertTrue(loads.isEmpty());
        // The running queue can still hold the request just after its callback fires, so it is
        // polled until empty; only then is the pending queue checked, where peek returning null
        // means it is empty.
        assertTrue(Await.until(() -> ((AdLoader) AdLoader.getInstance()).requester.runningQueue.isEmpty()));
        assertNull(((AdLoader) AdLoader.getInstance()).requester.pendingQueue.peek());
    }
}
