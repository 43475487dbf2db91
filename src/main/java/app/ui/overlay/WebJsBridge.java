/*
 * Exposes methods that JavaScript in a WebView can call once this object is registered with
 * addJavascriptInterface. Each method logs a debug line and then forwards the event to the
 * template ad callback, if one was given.
 */
package app.ui.overlay;

import android.webkit.JavascriptInterface;

import adsdk.mimo.engine.internal.core.template.render.SdkCallback;
import app.helper.Logger;
import strings.codec.core.runtime.decode.StringDecoder;
import strings.codec.core.runtime.decode.StringDecoder2;

public class WebJsBridge {
    /**
     * May be null; every bridge method checks it before forwarding, so page calls are then only
     * logged.
     */
    public final SdkCallback.TemplateAdCallback callback;

    public WebJsBridge(SdkCallback.TemplateAdCallback callback) {
        this.callback = callback;
    }

    /**
     * The JavascriptInterface annotation is what makes each method callable from page script on
     * API 17 and later.
     */
    @JavascriptInterface
    public void clickAppPermission() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 248));
        if (callback != null) {
            callback.permission();
        }
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 184));
        if (callback != null) {
            callback.privacy();
        }
    }

    @JavascriptInterface
    public void onClick(String str) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 245));
        if (callback != null) {
            callback.click(str);
        }
    }

    @JavascriptInterface
    public void onClose() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 38));
        if (callback != null) {
            callback.close();
        }
    }
}
