/*
 * Opens WebViewActivity2 on an https URL passed as an intent extra, and drives its WebView through
 * Robolectric's shadow. The tests cover the client's error callbacks, the retry view, the JsBridge
 * and DownloadHandler inner classes, and the file chooser round trip through onActivityResult.
 * Each test builds its own activity with open, and only the chosen field is written by the chooser
 * callbacks. Request code 36865 links the chooser's start to the result handed back.
 */
package com.mellara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import sdk.common.text.codec.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    /**
     * Starts as a one-element array, so a callback's write, including null, shows up as a change.
     */
    private Uri[] chosen = {Uri.EMPTY};

    // Opens the browser on a URL, as a caller's intent does.
    static WebViewActivity2 open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 220), url);
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    // The page loads, a failed load offers a retry, JS results and the file chooser come back.
    @Test
    public void loadsRetriesAndPassesResultsOn() {
        String url = "https://example.com/page";
        WebViewActivity2 activity = open(url);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(url, web.getLastLoadedUrl());

        // Error code -2 for the main URL shows the error layout. Clicking retry hides the layout,
        // and the same URL is the last one loaded again.
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", url);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        activity.retryView.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(url, web.getLastLoadedUrl());

        // giveReward sets result code 2 on the activity, and jumpTo sets result code 3.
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
        // The chooser starts an activity for result with request code 36865. A result handed back
        // under that code reaches the callback as a one-element array of the returned data.
        assertEquals(36865, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(36865, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen);
        // The stored callback is cleared once it has answered.
        assertNull(activity.filePathCallback);
    }

    // A secure page loads no plain-HTTP content, and a missing image leaves the loaded page in place.
    @Test
    public void blocksMixedContentAndKeepsPageOnSubResourceError() {
        String url = "https://example.com/page";
        WebViewActivity2 activity = open(url);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, image, null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
    }

    // A download prompt closed with the back key lets the next download ask again.
    @Test
    public void downloadPromptClosedByBackAsksAgain() {
        WebViewActivity2 activity = open("https://example.com/page");
        WebViewActivity2.DownloadHandler downloads = activity.new DownloadHandler();
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 0);
        // cancel closes the dialog as the back key would. After the main looper idles, a second
        // download shows its dialog again.
        downloads.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://example.com/b.apk", "", "", "", 0);
        assertTrue(downloads.dialog.isShowing());
    }

    // A closed chooser answers nothing.
    @Test
    public void cancelledChooserAnswersNull() {
        WebViewActivity2 activity = open("https://example.com/page");
        activity.filePathCallback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen = value;
            }
        };
        // With RESULT_CANCELED and no data, the stored callback is answered with null, which the
        // chosen field shows.
        activity.onActivityResult(36865, Activity.RESULT_CANCELED, null);
        assertNull(chosen);
    }
}
