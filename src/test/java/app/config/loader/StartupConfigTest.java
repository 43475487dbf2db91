/*
 * Tests StartupConfig in four areas: loading through the SDK callback, the splash view from
 * buildView, the delayed reveal of the info lines, and the consent screen helpers. The @Before
 * step nulls the singleton, so each test's getInstance builds a fresh config. Views are built on
 * set-up Robolectric activities, and the main looper is idled so that delayed posts run.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.wdkdz.mig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.core.IntegralModules;
import app.sdk.ads.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    @Before
    public void fresh() {
        // Without this, a config loaded or changed by one test would carry into the next.
        StartupConfig.instance = null;
    }

    // the app's start reaches the plug-in ad host, which reads the startup config
    // (its hidden name finds no file, so the defaults stay)
    @Test
    public void launchLoadsStartupConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // Attaching through sdkCallback is what loads the config; getInstance afterwards returns
        // that loaded instance.
        IntegralModules.sdkCallback.onAttachBaseContext(app, app);
        StartupConfig config = StartupConfig.getInstance();
        assertTrue(config.initialized);
        // No config file is found, so the XML values stay empty and show-exit keeps its default of
        // true.
        assertTrue(config.getXmlValues().isEmpty());
        assertTrue(config.isShowExit());
    }

    // the splash view shows the placeholder art and no badge; three taps top-left save the databases
    @Test
    public void splashViewSavesDatabasesOnThreeTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The top context is where the databases are opened and whose external files folder
        // receives the copies.
        Context saved = SdkManager.getSharedManager().getTopContext();
        // Creates a database so that there is a file to copy.
        saved.openOrCreateDatabase("probe.db", 0, null).close();
        View view = StartupConfig.getInstance().buildView(activity, false);
        assertNotNull(((ImageView) view.findViewById(R.id.splash_image)).getDrawable());
        for (int i = 0; i < 3; i++) {
            // Three ACTION_DOWN events at (10, 10), the top-left corner. After them, a copy of
            // probe.db is expected in the external files folder.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertTrue(new File(saved.getExternalFilesDir(null), "probe.db").isFile());
    }

    // with the header off, the delayed reveal keeps the two header lines hidden
    @Test
    public void hiddenHeaderLinesStayHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Info is shown but the header is off, so the header lines should not appear.
        StartupConfig.getInstance().setShowInfo(true);
        StartupConfig.getInstance().setShowHeader(false);
        View view = StartupConfig.getInstance().buildView(activity, false);
        activity.setContentView(view);
        // Idles 200 ms of main-looper time so that the delayed reveal has run before the check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        LinearLayout info = view.findViewById(R.id.splash_info);
        // Children 1 to 3 of the info layout must still be GONE after the reveal; child 0 is not
        // checked.
        assertEquals(View.GONE, info.getChildAt(1).getVisibility());
        assertEquals(View.GONE, info.getChildAt(2).getVisibility());
        assertEquals(View.GONE, info.getChildAt(3).getVisibility());
    }

    // the consent screen's window flags and badge notice: type 2 falls back to the default text,
    // type 1 has none; the dialog's button closes it
    @Test
    public void noticeDialogShowsLabelAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartupConfig config = StartupConfig.getInstance();
        config.applyWindowFlags(activity);
        // Tests the FLAG_FULLSCREEN bit in the window's layout flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Type 1 gives an empty label; type 2 falls back to the notice_default string.
        assertEquals("", config.resolveLabel(activity, 1));
        String label = config.resolveLabel(activity, 2);
        assertEquals(activity.getString(R.string.notice_default), label);
        config.showNoticeDialog(activity, label);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(label, ((TextView) dialog.findViewById(R.id.notice_content)).getText().toString());
        // Clicking the confirm button must dismiss the dialog.
        dialog.findViewById(R.id.notice_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
