/*
 * Collects static helpers that read device and app state: screen size class, active network type,
 * manifest meta-data and resource ids, plus a decimal division helper and an immersive-mode
 * setter. None of them keeps state; getChannelId builds on getResourceId.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

public final class DeviceUtils {

    public static double preciseDivide(double a, double b, int scale) {
        // Going through Double.toString keeps the short decimal form instead of the double's full
        // binary expansion, and rounding mode 4 rounds half up. E.g. a=2, b=3, scale=2 gives 0.67;
        // b=0 throws ArithmeticException.
        BigDecimal one = new BigDecimal(Double.toString(a));
        BigDecimal two = new BigDecimal(Double.toString(b));
        return one.divide(two, scale, 4).doubleValue();
    }

    public static void setImmersiveMode(Activity activity) {
        // The sticky immersive flag set below exists only from KitKat on, so older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // fullscreen, hidden navigation, sticky immersive, stable layout
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Looks up a resource id in the app's own package by name and type; returns 0 for a null
     * context, an unknown package, or a name getIdentifier cannot find.
     */
    public static int getResourceId(Context context, String name, String type) {

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            Resources resources = null;

            try {
                resources = pm.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static String getNetworkType(Context context) {

        String networkType = "";
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 62));
            NetworkInfo info = conn.getActiveNetworkInfo();
            // No active network, or one that is neither connected nor connecting, leaves the empty
            // string.
            if (info != null && info.isConnectedOrConnecting()) {
                if (info.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 14))) {
                    networkType = StringDecoder2.decode(new byte[]{}, 96);
                } else {
                    // Non-matching connections get this default label, which subtype codes not
                    // listed in the switch keep.
                    networkType = StringDecoder.decode(new byte[]{}, 45);
                    switch (info.getSubtype()) {
                        case 3:
                            networkType = StringDecoder2.decode(new byte[]{}, 17);
                            break;
                        case 5:
                            networkType = StringDecoder.decode(new byte[]{}, 162);
                            break;
                        case 6:
                            networkType = StringDecoder2.decode(new byte[]{}, 240);
                            break;
                        case 7:
                            networkType = StringDecoder.decode(new byte[]{}, 236);
                            break;
                        case 8:
                            networkType = StringDecoder2.decode(new byte[]{}, 253);
                            break;
                        case 9:
                            networkType = StringDecoder.decode(new byte[]{}, 244);
                            break;
                        case 10:
                            networkType = StringDecoder2.decode(new byte[]{}, 211);
                            break;
                        case 12:
                            networkType = StringDecoder.decode(new byte[]{}, 254);
                            break;
                        case 13:
                            networkType = StringDecoder.decode(new byte[]{}, 7);
                            break;
                        // Subtype 14 maps to the same decoded label as the first branch.
                        case 14:
                            networkType = StringDecoder2.decode(new byte[]{}, 96);
                            break;
                        case 15:
                            networkType = StringDecoder.decode(new byte[]{}, 213);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return networkType;
    }

    public static boolean isTablet(Context context) {
        // The mask 15 keeps the screen size bits; values 3 and up are the large and extra-large
        // size classes.
        int screenSize = context.getResources().getConfiguration().screenLayout & 15;
        return screenSize >= 3;
    }

    /**
     * Reads a meta-data value of the application from the manifest.
     */
    public static String getMetaData(Context context, String key) {
        String resultData = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.get(key) != null) {
                // Concatenating with the empty string turns any meta-data value type, such as an
                // integer, into text; any exception, including a missing meta-data bundle, leaves
                // the result empty.
                resultData = resultData + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    public static int getChannelId(Context context) {
        if (context != null) {
            // Returns the resource id found by name and type, not the resource's value; 0 when
            // absent.
            return getResourceId(context, StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 231));
        }

        return 0;
    }
}
