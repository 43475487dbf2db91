/*
 * Collects device facts for callers: whether the country code is in a fixed set of decoded region
 * codes, build flags copied from DeviceBuild, and a device-type label chosen from those flags. The
 * identifier getters delegate to ServiceIdLookup. The provider support and name queries instead
 * find a static method by reflection and call it with the app's ContentResolver. Both reflective
 * queries swallow every failure and return a default rather than throwing.
 */
package app.helper;

import android.content.ContentResolver;
import android.content.Context;

import app.ids.DeviceUtils;
import app.ids.ServiceIdLookup;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Arrays;
import java.util.HashSet;

public final class DeviceInfo {

    /**
     * Public and mutable; the static block fills it once and isListedRegion reads it, and any
     * duplicate decoded codes collapse into one entry.
     */
    public static HashSet<String> regions;

    static {
        regions = new HashSet<>(Arrays.asList(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 220),
                StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 8),
                StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 99),
                StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 61),
                StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 37),
                StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 126),
                StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 37),
                StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 23),
                StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 212),
                StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 6)));
    }

    // whether the device's country is one of the regions listed above
    public static boolean isListedRegion() {
        // Exact, case-sensitive match of the country code against the decoded entries.
        return regions.contains(DeviceUtils.getCountryCode());
    }

    public static boolean isUserBuild() {
        return DeviceBuild.isUserBuild;
    }

    public static String getDeviceType() {
        // Flags are tested in a fixed priority: rooted first, then user build, then dev build,
        // then a fallback label, so a device that is both rooted and a user build reports the
        // rooted label.
        if (isRooted()) {
            return StringDecoder.decode(new byte[]{}, 170);
        } else if (isUserBuild()) {
            return StringDecoder2.decode(new byte[]{}, 10);
        } else if (isDevBuild()) {
            return StringDecoder2.decode(new byte[]{}, 131);
        } else {
            return StringDecoder.decode(new byte[]{}, 219);
        }
    }

    public static boolean isDevBuild() {
        return DeviceBuild.isDevBuild;
    }

    /**
     * The version, alternate id and this identifier come from the second, first and third
     * ServiceIdLookup ids respectively.
     */
    public static String getProviderIdentifier(Context context) {
        return ServiceIdLookup.getThirdId(context);
    }

    public static boolean isEmulator() {
        return DeviceBuild.isEmulator;
    }

    public static boolean isRooted() {
        return DeviceBuild.isRooted;
    }

    public static boolean isProviderSupported(Context context) {
        // Starts false, so a missing class or method, a failed invocation or a non-Boolean result
        // all report unsupported.
        boolean supported = false;
        try {
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 44));
            // getDeclaredMethod finds only methods declared on that class itself, and invoke with
            // a null receiver works only if the method is static.
            Object result = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 255), ContentResolver.class)
                    .invoke(null, context.getContentResolver());
            if (result instanceof Boolean) {
                supported = (Boolean) result;
            }
        } catch (Exception ignored) {

        }
        return supported;
    }

    public static String getProviderVersion(Context context) {
        return ServiceIdLookup.getSecondId(context);
    }

    public static String getProviderAlternateId(Context context) {
        return ServiceIdLookup.getFirstId(context);
    }

    public static String getProviderName(Context context) {
        // Defaults to the empty string, which is returned when reflection fails or the result is
        // not a String.
        String id = "";
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 95));
            Object result = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 236), ContentResolver.class)
                    .invoke(null, context.getContentResolver());
            if (result instanceof String) {
                id = (String) result;
            }
        } catch (Exception ignored) {

        }
        return id;
    }
}
