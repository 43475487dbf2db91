/*
 * Wraps Android permission handling. isPermissionDeclared scans the package's requested
 * permissions, hasPermission checks grant state, and hasAllPermissions requires every named
 * permission to pass hasPermission. requestPermissions starts the system request from an Activity.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * 检测指定名称的权限是否在AndroidManifest声明
     */
    public static boolean isPermissionDeclared(Context context, String permName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] declaredPerms = packageInfo.requestedPermissions;
            for (String perm : declaredPerms) {
                // contains makes this a substring match, so "CAMERA" matches
                // "android.permission.CAMERA". A missing package yields false.
                if (perm.contains(permName)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 申请权限
     *
     * @param activity    申请权限的Activity
     * @param permissions 一个或多个权限
     */
    public static void requestPermissions(Activity activity, String... permissions) {
        if(permissions == null || permissions.length <= 0) {
            return;
        }

        try {
            // Uses the fixed request code 1, which the activity's result callback receives;
            // exceptions from the request are swallowed.
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } catch (Exception e) {
        }
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查指定的权限是否有效，权限包括在AndroidManifest中声明的
     * 和在运行时动态申请到的
     *
     * @param context 上下文
     * @return 权限有效返回ture, 反之为false
     */
    public static boolean hasPermission(Context context, String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below M, permissions are granted at install time, so PackageManager.checkPermission
            // reports that grant.
            return context.getPackageManager().checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns false at the first permission that hasPermission rejects; with no arguments it
     * returns true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for(String permission : permissions) {
            if(!PermissionUtils.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
