/*
 * Keeps one shared instance whose version starts at -1 and opens the agreement's link pages in
 * WebViewActivity2. Each link method picks a string-array resource, and openPage starts the
 * activity with the URL at companyIndex as an extra.
 */
package app.net.http.sign;

import android.app.Activity;
import android.content.Intent;

import com.mellara.WebViewActivity2;
import com.tz.wdkdz.mig.R;

import sdk.common.text.codec.strings.StringDecoder;

// The agreement's settings: its version (-1 while unset) and the pages its three links open in the in-app browser.
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    public int version = -1;

    public static RemoteConfig obtain() {
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void openFirstLink(Activity activity, int companyIndex) {
        openPage(activity, R.array.agreement_link1_urls, companyIndex);
    }

    public void openSecondLink(Activity activity, int companyIndex) {
        openPage(activity, R.array.agreement_link2_urls, companyIndex);
    }

    public void openThirdLink(Activity activity, int companyIndex) {
        openPage(activity, R.array.agreement_link3_urls, companyIndex);
    }

    private void openPage(Activity activity, int urls, int companyIndex) {
        Intent intent = new Intent(activity, WebViewActivity2.class);
        // companyIndex must lie within the array, or an ArrayIndexOutOfBoundsException is thrown
        // before any activity starts; the extra's key comes from StringDecoder.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 220), activity.getResources().getStringArray(urls)[companyIndex]);
        activity.startActivity(intent);
    }
}
