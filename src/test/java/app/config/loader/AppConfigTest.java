package app.config.loader;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    // neither the asset nor the stored XML is there under their hidden names, so there is no config
    @Test
    public void loadWithoutConfigFilesGivesNone() {
        assertNull(AppConfig.load(RuntimeEnvironment.getApplication()));
    }

    // a config needs its groups, entries and conditions; anything less, or no JSON, is refused
    @Test
    public void incompleteConfigIsRefused() {
        assertNull(AppConfig.parse("{}"));
        assertNull(AppConfig.parse("not json"));
        assertNull(AppConfig.parse(null));
    }
}
