package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.device.info.StorageStartTest;
import app.sdk.ads.SdkManager;

import java.util.UUID;

// after the SDK is up, a second ask past 1.5 s makes the UUID from hardware ids and keeps it.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceIdManagerTest {

    @Test
    public void makesAndKeepsUuid() {
        StorageStartTest.start();
        SdkManager.getSharedManager().init();
        DeviceIdManager manager = new DeviceIdManager();
        assertEquals("", manager.getDeviceId());
        manager.firstAttemptTime -= 2000;
        String id = manager.getDeviceId();

        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(1, manager.retryCount);
        // the id and its source are kept under keys that are hidden here (both ""), so a new manager reads a kept value
        assertTrue(new DeviceIdManager().getDeviceId().length() > 0);
    }
}
