/*
 * Checks DeviceUtils.isAppInForeground against the process list held by Robolectric's shadow
 * ActivityManager. One process record under the app's package name is marked foreground and then
 * cached, and the answer follows its importance. The anonymous Application wraps the real one, so
 * the code under test reaches the very ActivityManager instance the shadow controls and sees the
 * real package name.
 */
package app.ids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

// the app is in the foreground only while its process has importance 100, not when cached in the background (400).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceUtilsTest {

    @Test
    public void foregroundIsImportance100() {
        final Application app = RuntimeEnvironment.getApplication();
        final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // the service's name is hidden here, so this application answers every name with the activity manager
        Application asking = new Application() {
            @Override
            public Object getSystemService(String name) {
                return am;
            }

            @Override
            public String getPackageName() {
                return app.getPackageName();
            }
        };
        // The record's process name is the app's package name, the same value
        // asking.getPackageName returns, so the record matches the app being asked about.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(info));
        assertTrue(DeviceUtils.isAppInForeground(asking));

        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The same info object is reused with only importance changed. The list is set again after
        // each change, so each check reads a list set after that change.
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(info));
        assertFalse(DeviceUtils.isAppInForeground(asking));
    }
}
