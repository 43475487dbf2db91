package lib.ads.sdk.core.base.template.html;

import android.webkit.JavascriptInterface;

import adsdk.mimo.engine.internal.core.template.render.SdkCallback;

// What the H5 template's script may call: close, click on an area, open the privacy or the permission page.
public class AdListenerJsInterface {
    public final SdkCallback.TemplateAdCallback callback;

    public AdListenerJsInterface(SdkCallback.TemplateAdCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void close() {
        if (callback != null) {
            callback.close();
        }
    }

    @JavascriptInterface
    public void click(String areaType) {
        if (callback != null) {
            callback.click(areaType);
        }
    }

    @JavascriptInterface
    public void privacy() {
        if (callback != null) {
            callback.privacy();
        }
    }

    @JavascriptInterface
    public void permission() {
        if (callback != null) {
            callback.permission();
        }
    }
}
