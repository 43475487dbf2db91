// Stand-in for the Xiaomi ad SDK's landing-page screen: a plain activity.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
