/*
 * Starts the app through StorageStartTest.start and reads the activities Robolectric records as
 * started, to check three routes: LinkRouter.openUrl to the landing-page WebViewActivity, the
 * opener from IntentOpenerFactory for a deep link into an installed package, and
 * AppLauncher.launchApp for a package's launch activity. getNextStartedActivity hands intents back
 * in the order they were started, so each assertion follows the call just before it. The first
 * open call has both an empty link and no installed package. The second runs after the shop
 * package is installed through the shadow PackageManager.
 */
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

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.device.info.StorageStartTest;
import app.launcher2.AppLauncher;
import app.sdk.core.common.support.launch.IntentOpenerFactory;

// openUrl hands a link to the landing page; it refuses an empty link.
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
        // This must be the intent from the second openUrl call, since its int extra is checked to
        // be 2, the number passed there.
        assertEquals(2, started.getIntExtra("", 0));
    }

    // an ad's deep link opens in its installed app; without the app a bare package is not launched
    @Test
    public void deepLinkOpensInTheAdsApp() {
        Application app = StorageStartTest.start();
        assertFalse(IntentOpenerFactory.create().open(app, "", "com.example.shop"));
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        // Installing through the shadow PackageManager makes com.example.shop visible to the
        // opener, so the deep link is sent to that package with the link as its data.
        Shadows.shadowOf(app.getPackageManager()).installPackage(shop);

        assertTrue(IntentOpenerFactory.create().open(app, "shop://item/7", "com.example.shop"));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.shop", started.getPackage());
        assertEquals("shop://item/7", started.getDataString());

        assertTrue(AppLauncher.launchApp(app, app.getPackageName()));
        // The app's own package resolves to its launch activity, whose class name is checked. A
        // package that is not installed makes launchApp return false.
        assertEquals("org.telrorix.w.AppActivity", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppLauncher.launchApp(app, "com.example.absent"));
    }
}
