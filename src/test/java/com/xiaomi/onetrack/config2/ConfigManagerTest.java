package com.xiaomi.onetrack.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.config.RetryPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void withoutExchangedKeysUploadStaysClosed() {
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());

        // The server URL and cipher names are hidden strings, so the exchange yields no keys.
        String[] keys = ConfigManager.getInstance().getConfigValues();
        assertEquals("", keys[0]);
        assertEquals("", keys[1]);
        assertFalse(RetryPolicy.canRetry());
    }
}
