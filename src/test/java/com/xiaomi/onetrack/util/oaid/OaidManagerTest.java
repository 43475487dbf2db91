package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    // Where the device-id properties are set but the device lookup finds no OAID, later calls still answer.
    @Test
    public void callsAfterAnEmptyLookupStillAnswer() throws Exception {
        // The property names are hidden strings, so both sit under the empty name.
        ShadowSystemProperties.override("", "1");
        String oaid = Executors.newSingleThreadExecutor().submit(() -> {
            OaidManager.getInstance().getOaid(RuntimeEnvironment.getApplication());
            return OaidManager.getInstance().getOaid(RuntimeEnvironment.getApplication());
        }).get();
        assertNull(oaid);
    }
}
