/*
 * Follows an installed app from the install broadcast to the activation popup and its open button.
 * ad() builds the shared ad with id 7, a package name, a deeplink and popupActivate set. The first
 * test caches the package and sends ACTION_PACKAGE_ADDED for it. It checks that the cached entry
 * moved into popupRecords under key 7, and that the records empty once delayed work runs. The
 * second test shows the popup dialog straight from a CacheItem and clicks open, checking that the
 * dialog closes and the deeplink is launched.
 */
package ad.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.TimeUnit;

import ad.Await;
import app.helper.GlobalContext;
import app.sdk.ads.SdkManager;
import app.sdk.ads.core.impl.activate.CacheItem;

@RunWith(RobolectricTestRunner.class)
public class PackageAddedReceiverTest {
    Application app;

    @Before
    public void context() {
        app = RuntimeEnvironment.getApplication();
        // Code under test reads the global context, so it is pointed at the Robolectric
        // application before each test.
        GlobalContext.context = app;
    }

    BaseAdInfo ad() {
        BaseAdInfo ad = new BaseAdInfo();
        // The id is the key popupRecords uses; it is read back as 7L because that map's key is a
        // Long.
        ad.id = 7;
        ad.packageName = "com.example.game";
        ad.deeplink = "demo://open";
        ad.popupActivate = true;
        ad.parameters = new BaseAdInfo.Parameters();
        return ad;
    }

    // The install broadcast of an app whose download started within the hour hands it to the popup queue.
    @Test
    public void installQueuesThePopup() throws Exception {
        BaseAdInfo ad = ad();
        // A start time of now keeps the download inside the one-hour window named above.
        ad.downloadStartTime = System.currentTimeMillis();
        PopupAdManager.getInstance().cachePackage(ad);

        // "package:<name>" is the URI form Android uses for package broadcasts; its name matches
        // the cached ad's packageName.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Robolectric delivers the broadcast on the main looper, so idling it runs the receiver
        // before the checks.
        ShadowLooper.idleMainLooper();

        // removeAdInfo returning null shows the receiver has already taken the cached entry for
        // this package.
        assertNull(PopupAdManager.getInstance().removeAdInfo("com.example.game"));
        assertEquals("com.example.game", PopupAdManager.getInstance().popupRecords.get(7L).getPackageName());
        // Advancing 300 ms runs delayed popup work; the records then empty, which Await polls for.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(Await.until(() -> PopupAdManager.getInstance().popupRecords.isEmpty()));
    }

    // The popup's open button opens the installed app through the ad's deeplink.
    @Test
    public void popupOpenButtonOpensTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getSharedManager().setActivity(activity);
        CacheItem item = CacheItem.fromAdInfo(ad(), System.currentTimeMillis());

        // Both the item and the dialog get a time of now.
        PopupAdManager.getInstance().showDialog(item, ActivatePopupStyleType.POPUP_A, System.currentTimeMillis());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The popup's style view is the first child of the dialog's content frame; it is cast to
        // reach its openBtn.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ActivatePopupStyleViewA) content.getChildAt(0)).openBtn.performClick();

        assertFalse(dialog.isShowing());
        // getNextStartedActivity returns the intent started on the application; its data string is
        // the ad's deeplink.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("demo://open", opened.getDataString());
    }
}
