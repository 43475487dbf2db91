// Stand-in for the Xiaomi landing-page SDK's browser screen: a plain activity.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
