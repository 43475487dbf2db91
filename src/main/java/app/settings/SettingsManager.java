/*
 * Reads single values from the application's manifest meta-data through the shared instance that
 * Singleton keeps for this class.
 */
package app.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.helper.GlobalContext;
import app.singleton.Singleton;

// Settings as they stand in the application's manifest meta-data
public class SettingsManager extends Singleton {

    public static SettingsManager shared() {
        return (SettingsManager) Singleton.getInstance(SettingsManager.class);
    }

    /**
     * Looks the key up in this package's meta-data Bundle and returns String.valueOf of the entry,
     * so numbers and booleans come back as text. Absent meta-data, a missing key or any thrown
     * error all give an empty string.
     */
    public String getRaw(String key) {
        try {
            Context context = GlobalContext.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
