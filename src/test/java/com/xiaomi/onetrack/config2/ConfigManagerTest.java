package com.xiaomi.onetrack.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

    // A decryption that fails (the cipher names are hidden strings, as with a wrong key) answers null.
    @Test
    public void failedDecryptionAnswersNull() {
        assertNull(SecretCipher.decryptBase64("AAAA", "key"));
        assertNull(SecretCipher.decryptHex("00", "key"));
    }
}
