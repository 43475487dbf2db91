/*
 * Hosts a transparent, full-size WebView that renders ad HTML and exposes a JavaScript bridge tied
 * to a template ad callback. The constructor builds the WebView from the application context with
 * JavaScript on and file access and password saving off. loadHtmlContent creates the bridge from
 * the current callback, so setTemplateUIControllerAdListener should be called before loading.
 * Detaching from the window stops, clears and destroys the WebView and nulls the field.
 */
package app.template.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import shared.text.codec.string.decode.StringDecoder;
import shared.text.codec.string.decode.TextDecoder;

import app.ui.overlay.WebJsBridge;
import adsdk.mimo.engine.internal.core.template.render.SdkCallback;

public class HtmlContainerView extends EventRecordFrameLayout {
    public SdkCallback.TemplateAdCallback uiControllerListener;
    /**
     * A WebViewClient with no overrides, so links followed inside the page load in this WebView
     * instead of going to another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };
    public WebView webView;

    public HtmlContainerView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the hosting
        // Activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadHtmlContent(String html) {
        // Null or empty HTML is ignored, leaving any earlier content in place.
        if (!TextUtils.isEmpty(html)) {
            // Clears any interfaces registered under these three names before the new bridge is
            // added.
            webView.removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 65));
            webView.removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 182));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 225));
            // A new bridge is made on each load and captures the callback held at that moment, so
            // a later listener change needs another load.
            webView.addJavascriptInterface(new WebJsBridge(uiControllerListener), TextDecoder.decode(new byte[]{}, 226));
            // Loads the markup with a null base URL and a null history URL.
            webView.loadDataWithBaseURL(null, html, TextDecoder.decode(new byte[]{}, 180), TextDecoder.decode(new byte[]{}, 58), null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Takes the WebView out of this layout before it is torn down.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Dropping the reference makes a repeated detach skip the teardown block.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(SdkCallback.TemplateAdCallback templateUIControllerAdListener) {
        uiControllerListener = templateUIControllerAdListener;
    }
}
