package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// network types map to the ad network states (5G counts as 4G); no network reads as offline.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkUtilsTest {

    @Test
    public void networkTypesMapToStates() {
        assertEquals(NetState.WIFI, NetworkUtils.getNetStateByType(-1));
        assertEquals(NetState.MN2G, NetworkUtils.getNetStateByType(16));
        assertEquals(NetState.MN4G, NetworkUtils.getNetStateByType(13));
        assertEquals(NetState.MN4G, NetworkUtils.getNetStateByType(20));
        assertEquals(NetState.NONE, NetworkUtils.getNetStateByType(0));
        // the connectivity service's name is hidden here, so no network is seen
        assertFalse(NetworkUtils.refreshNetState(RuntimeEnvironment.getApplication()));
    }
}
