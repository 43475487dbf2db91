/*
 * Tests the OneTrack event store. An event with an empty app key is refused with a warning, while
 * a valid one goes on to be saved. A broadcast to the app gets message 0 posted on
 * UploadScheduler's handler. After the first launch, the log buffer is not handed to the uploader.
 * Each test initialises OneTrackManager on the Application first.
 */
package com.xiaomi.onetrack.scheduler2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

import ad.Await;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private Application app;

    @Before
    public void startOneTrack() {
        app = RuntimeEnvironment.getApplication();
        OneTrackManager.getInstance().init(app);
    }

    /**
     * The two events in the first test differ only in name and app key, so the refusal there
     * follows from the empty key.
     */
    private static EventData event(String name, String appKey) throws Exception {
        return new EventData.Builder().setEventName(name).setAppKey(appKey)
                .setData(new JSONObject().put("", "v")).build();
    }

    private static boolean logged(int type, String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.type == type && l.msg.contains(msg));
    }

    @Test
    public void invalidEventIsRefusedAndValidOneGoesToTheDatabase() throws Exception {
        EventStore.getInstance().enqueueInsert(event("no_app", ""));
        EventStore.getInstance().enqueueInsert(event("with_app", "app-1"));

        // The test polls because the outcome of enqueueInsert is expected to show up after the
        // call returns; the warning's text includes the event name.
        assertTrue(Await.until(() -> logged(Log.WARN, "no_app")));
        // The table SQL is hidden (empty here), so opening the store fails and the save task logs it.
        assertTrue(Await.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && l.throwable != null)));
        // This is checked only after the save error has appeared, so by then the valid event has
        // passed validation without a warning.
        assertFalse(logged(Log.WARN, "with_app"));
    }

    @Test
    public void storeBroadcastSchedulesTheUploads() throws Exception {
        // The app-wide broadcast must reach the store's registered receiver, which the test
        // expects to post message 0 to UploadScheduler's handler.
        app.sendBroadcast(new Intent(""));

        assertTrue(Await.until(() -> UploadScheduler.getHandler(UploadScheduler.getInstance()).hasMessages(0)));
    }

    @Test
    public void logBufferIsNotHandedOnAfterTheFirstLaunch() throws Exception {
        // A line is buffered first, so uploadLogs would have something to hand on; the callback
        // must still not run.
        LogFileManager.writeLogAsync("tag", "line");
        AtomicBoolean called = new AtomicBoolean();
        LogFileManager.uploadLogs((tag, message) -> called.set(true));

        // The first-launch marker's name is hidden, so it resolves to the files folder, which exists.
        assertFalse(LogFileManager.isFirstLaunch());
        // Uploads are allowed, so the callback staying uncalled is pinned on isFirstLaunch being
        // false.
        assertTrue(LogFileManager.canUpload());
        assertFalse(called.get());
    }
}
