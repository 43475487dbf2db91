/*
 * Tests OneTrack's config handling. A reply with status 0 stops its key from being requested
 * again, while status 1 leaves it requestable. Upload retry delays come from the defaults until a
 * saved config supplies them, and mergeRules must return the reply itself when the cached entry
 * has no content. Each test first initialises OneTrackManager on the test Application.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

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
        // The two replies cover different keys, so each assertion below shows what one status does
        // to its own key.
        ConfigManager.parseResponse("{\"\":0}", Arrays.asList("accepted"));

        assertTrue(ConfigManager.shouldRequest("refused"));
        assertFalse(ConfigManager.shouldRequest("accepted"));
    }

    @Test
    public void uploadDelaysComeFromTheSavedConfigElseTheDefaults() {
        // Default delays by retry count: 0 gives 1 s, 1 gives 15 s, 2 gives 15 min, and 5, past
        // those, gives 60 s.
        assertEquals(1000, RetryPolicy.getInterval(0));
        assertEquals(15 * 1000, RetryPolicy.getInterval(1));
        assertEquals(15 * 60 * 1000, RetryPolicy.getInterval(2));
        assertEquals(60000, RetryPolicy.getInterval(5));

        // Once a config is saved, count 6 gives 7 and count 0 gives 60000 instead of the 1000
        // default it gave before, so the saved config replaces the defaults.
        PreferenceUtil.setConfig("{\"\":[{\"\":7}]}");
        assertEquals(7, RetryPolicy.getInterval(6));
        assertEquals(60000, RetryPolicy.getInterval(0));
    }

    // New rules merge onto a cached entry that was saved without content instead of being dropped.
    @Test
    @SuppressWarnings("unchecked")
    public void rulesMergeOntoACachedEntryWithoutContent() throws Exception {
        // The private cache of ConfigManager2 is reached by reflection to plant an entry that has
        // a key but no content.
        Field cache = ConfigManager2.class.getDeclaredField("cache");
        cache.setAccessible(true);
        CacheEntry saved = new CacheEntry();
        saved.key = "k";
        ((Map<String, CacheEntry>) cache.get(ConfigManager2.getInstance())).put("k", saved);
        // mergeRules is private and static, so it is invoked with a null receiver; the assertion
        // needs the same reply object back, not an equal one.
        Method merge = ConfigManager.class.getDeclaredMethod("mergeRules", String.class, JSONObject.class);
        merge.setAccessible(true);
        JSONObject reply = new JSONObject();
        assertSame(reply, merge.invoke(null, "k", reply));
    }
}
