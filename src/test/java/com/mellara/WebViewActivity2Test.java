package com.mellara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import sdk.common.text.codec.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    private Uri[] chosen = {Uri.EMPTY};

    // D6: the page loads, a failed load offers a retry, JS results and the file chooser come back.
    @Test
    public void loadsRetriesAndPassesResultsOn() {
        String url = "https://example.com/page";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 220), url);
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(url, web.getLastLoadedUrl());

        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", url);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        activity.retryView.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(url, web.getLastLoadedUrl());

        activity.new JsBridge().giveReward("10");
        assertEquals(2, shadowOf(activity).getResultCode());
        activity.new JsBridge().jumpTo("https://example.com/next");
        assertEquals(3, shadowOf(activity).getResultCode());

        Uri file = Uri.parse("content://files/1");
        web.getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen = value;
            }
        }, null);
        assertEquals(36865, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(36865, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen);
        assertNull(activity.filePathCallback);
    }

    // A closed chooser answers nothing.
    @Test
    public void cancelledChooserAnswersNull() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 220), "https://example.com/page");
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        activity.filePathCallback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen = value;
            }
        };
        activity.onActivityResult(36865, Activity.RESULT_CANCELED, null);
        assertNull(chosen);
    }
}
