/*
 * Replaces the HttpClientManager in Singleton.Registry with one whose enqueue answers
 * synchronously with a fixed 200 reply. As a result, fetchRemoteConfig parses the reply before it
 * returns, and the parsed fields can be read right after the call. StatsStart.start is called
 * before the registry entry is replaced.
 */
package app.settings.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.adapter.StatsStart;
import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.singleton.Singleton;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigStoreTest {

    @Test
    public void remoteConfigIsReadFromTheReplyBody() {
        StatsStart.start();
        // The config URL is a hidden string, so the reply is handed in here; field names are hidden too (empty).
        Singleton.Registry.instances.put(HttpClientManager.class, new HttpClientManager() {
            @Override
            public void enqueue(String url, String text, ApiClient.ResponseCallback callback, String tag) {
                callback.onResponse(new HttpResponse(200, null, "{\"\":{\"\":\"r1\"}}"));
            }
        });

        ConfigStore.getInstance().fetchRemoteConfig();

        assertEquals("r1", ConfigStore.getInstance().remoteId);
        // remoteConfig keeps the inner object as JSON text, while remoteId holds the string value
        // inside that object.
        assertEquals("{\"\":\"r1\"}", ConfigStore.getInstance().remoteConfig);
    }
}
