package app.launch.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.device.info.StorageStartTest;

// B6: openUrl hands a link to the landing page; it refuses an empty link.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkRouterTest {

    @Test
    public void openUrlStartsLandingPage() {
        Application app = StorageStartTest.start();
        assertFalse(LinkRouter.openUrl("", false, 1));
        assertTrue(LinkRouter.openUrl("https://example.com/a", true, 2));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("", 0));
    }
}
