/*
 * Turns a package-installed broadcast into a popup candidate. It reads the package name from the
 * intent's data URI and takes any ad info cached for that package out of PopupAdManager. The ad is
 * queued as a popup only when its download started within the last hour.
 */
package ad.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.helper.Logger;
import app.helper.TimeUtils;
import strings.codec.internal.text.decode.StringDecoder;

public class PackageAddedReceiver extends BroadcastReceiver {
    /**
     * One hour; an install that arrives later than this after the download started is dropped.
     */
    public static final long MAX_DOWNLOAD_DELAY = TimeUtils.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 184), packageName);
        // The entry is removed rather than read, so a repeated broadcast for the same package
        // finds nothing and stops here.
        BaseAdInfo adInfo = PopupAdManager.getInstance().removeAdInfo(packageName);
        if (adInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - adInfo.getDownloadStartTime() > MAX_DOWNLOAD_DELAY) {
            return;
        }
        PopupAdManager.getInstance().addPopupAd(adInfo, now);
    }
}
