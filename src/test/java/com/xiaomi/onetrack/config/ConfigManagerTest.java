package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Before
    public void startOneTrack() {
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void acceptedReplyHoldsTheKeyBackForHalfAnHour() {
        // Field names are hidden strings, so the reply's status sits under the empty name.
        ConfigManager.parseResponse("{\"\":1}", Arrays.asList("refused"));
        ConfigManager.parseResponse("{\"\":0}", Arrays.asList("accepted"));

        assertTrue(ConfigManager.shouldRequest("refused"));
        assertFalse(ConfigManager.shouldRequest("accepted"));
    }

    @Test
    public void uploadDelaysComeFromTheSavedConfigElseTheDefaults() {
        assertEquals(1000, RetryPolicy.getInterval(0));
        assertEquals(15 * 1000, RetryPolicy.getInterval(1));
        assertEquals(15 * 60 * 1000, RetryPolicy.getInterval(2));
        assertEquals(60000, RetryPolicy.getInterval(5));

        PreferenceUtil.setConfig("{\"\":[{\"\":7}]}");
        assertEquals(7, RetryPolicy.getInterval(6));
        assertEquals(60000, RetryPolicy.getInterval(0));
    }
}
