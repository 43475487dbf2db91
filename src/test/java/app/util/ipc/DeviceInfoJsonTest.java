package app.util.ipc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.device.info.StorageStartTest;
import app.ids.DeviceUtils;

// the device JSON for requests, over DeviceUtils' facts (its field names are hidden here, all "", so the last value stays).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceInfoJsonTest {

    @Test
    public void deviceJsonForRequests() throws Exception {
        Application app = StorageStartTest.start();
        assertEquals(1, DeviceInfoJson.getHardwareInfo(app).length());
        assertEquals(DeviceUtils.getVersionCodeOfContext(app), DeviceInfoJson.getAppInfo(app).getInt(""));
        assertEquals(DeviceUtils.getLocaleString(), DeviceInfoJson.getDeviceInfo(app).getString(""));
    }
}
