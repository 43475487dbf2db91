package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.core.IntegralModules;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    // once the SDK starts, the config module reads the local override config; its hidden file name
    // points at the folder itself, which holds no properties, so nothing is overridden
    @Test
    public void sdkStartReadsLocalOverrideConfig() {
        AppConfig.instance = null;
        assertTrue(IntegralModules.configCallback instanceof ConfigModule);
        IntegralModules.configCallback.onStart(RuntimeEnvironment.getApplication());
        assertNotNull(AppConfig.instance);
        assertEquals(-1, AppConfig.instance.getMode());
        assertEquals("", AppConfig.instance.serverUrl);
    }

    // the signed query strings the six request values (their hidden keys all read "") and the time together
    @Test
    public void signedQueryCarriesTheValues() {
        HashMap<String, String> query = new HashMap<>();
        query.put("", "v");
        assertEquals("vvvvvv", RequestSigner.buildSignedQuery(query));
    }
}
