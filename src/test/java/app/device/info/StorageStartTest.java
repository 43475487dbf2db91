package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.core.IntegralModules;
import app.helper.GlobalContext;
import app.sdk.ads.SdkManager;

// B4/B5: the start opens the MMKV store, starts the launch timer and PrefsHelper (primaryCallback).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageStartTest {

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.context = null;
        SdkManager.getSharedManager().applicationAttachBaseContext(app, app);
        SdkManager.getSharedManager().applicationOnCreate(app);
        IntegralModules.primaryCallback.onAppCreate(app);
        return app;
    }

    @Test
    public void startOpensStoresAndLaunchTimer() {
        start();
        PrefsStore.putString("level", "7");
        assertEquals("7", PrefsStore.getString("level", ""));
        PrefsHelper.putString("cat", "key", "v");
        assertEquals("v", PrefsHelper.getString("cat", "key", ""));

        long sinceFirst = UsageTimer.shared().millisSinceFirstLaunch();
        assertTrue(UsageTimer.shared().firstLaunchMillis > 0);
        assertTrue(sinceFirst >= 0 && sinceFirst < 60000);
        assertTrue(Math.abs(TimeSyncer.getInstance().now().getTime() - System.currentTimeMillis()) < 1000);
    }
}
