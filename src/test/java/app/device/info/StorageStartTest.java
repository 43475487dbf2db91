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
import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.sdk.ads.SdkManager;
import app.singleton.Singleton;

// the start opens the MMKV store, starts the launch timer and PrefsHelper (deviceCallback).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageStartTest {

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.context = null;
        SdkManager.getSharedManager().applicationAttachBaseContext(app, app);
        SdkManager.getSharedManager().applicationOnCreate(app);
        IntegralModules.deviceCallback.onAppCreate(app);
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

    // a value kept as Base64 (StringCodec) reads back through the device facade; an absent one gives the default.
    @Test
    public void keptBase64ValueReadsBack() {
        start();
        PrefsStore.putString("nick", StringCodec.encode("Ann 7"));
        assertEquals("Ann 7", com.deviceinfo.DeviceInfo.getEncodedValue("nick", "none"));
        assertEquals("none", com.deviceinfo.DeviceInfo.getEncodedValue("absent", "none"));
    }

    // the ip comes from the reply's body (its URL and field names are hidden here, so the reply is handed in).
    @Test
    public void ipIsReadFromTheReplyBody() {
        Singleton.Registry.instances.put(HttpClientManager.class, new HttpClientManager() {
            @Override
            public void execute(String url, String text, ApiClient.ResponseCallback callback, String tag) {
                callback.onResponse(new HttpResponse(200, "application/json", "{\"\":{\"\":\"1.2.3.4\"}}"));
            }
        });
        IpCityFetcher.getInstance().fetchLocation();
        assertEquals("1.2.3.4", IpCityFetcher.getInstance().getIp());
    }
}
