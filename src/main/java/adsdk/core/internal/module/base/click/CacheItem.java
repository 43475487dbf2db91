/*
 * Opens a deeplink in a named app only after checking that the app is installed and that the
 * digest of its first signing certificate equals the validation info, ignoring case. An empty
 * argument, missing package, failed check or failed start returns false.
 */
package adsdk.core.internal.module.base.click;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.helper.DigestUtils;

// Opens an ad's deeplink only in the installed app whose signing certificate digest matches the ad's validation info.
public class CacheItem {
    public final Context context;

    public CacheItem(Context context) {
        this.context = context;
    }

    public boolean openVerifiedDeeplink(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            // An app that is not installed makes this throw, and the catch turns that into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0
                    || !validationInfo.equalsIgnoreCase(DigestUtils.digestToString(info.signatures[0].toByteArray()))) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setPackage(packageName);
            // Needed because the stored context need not be an activity, and starting an activity
            // from another context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
