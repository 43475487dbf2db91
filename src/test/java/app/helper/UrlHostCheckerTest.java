package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.net.UrlUtils;

// a URL's host is checked against the known suffixes (hidden here, ""); a URL that does not parse has no host and is refused.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlHostCheckerTest {

    @Test
    public void hostlessUrlIsRefused() {
        assertEquals("ads.example.com", UrlHostChecker.extractHost("https://ads.example.com/a?b=1"));
        assertTrue(UrlHostChecker.hasKnownHostSuffix("https://ads.example.com/a"));
        assertFalse(UrlHostChecker.hasKnownHostSuffix("ads.example.com/a"));
        assertFalse(UrlHostChecker.hasKnownHostSuffix("file:///sdcard/a.html"));
    }

    // a mail link has no query, so it carries none of the asked parameters
    @Test
    public void opaqueUrlHasNoQueryParams() {
        assertFalse(UrlUtils.hasAnyQueryParam("mailto:ann@example.com?b=1", Arrays.asList("b")));
        assertTrue(UrlUtils.hasAnyQueryParam("https://ads.example.com/a?b=1", Arrays.asList("b")));
    }
}
