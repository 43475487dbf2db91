package app.ui.overlay;

import android.webkit.JavascriptInterface;

import app.helper.Logger;
import strings.codec.core.runtime.decode.StringDecoder;
import strings.codec.core.runtime.decode.StringDecoder2;

public class WebJsBridge {
    @JavascriptInterface
    public void clickAppPermission() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 248));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 184));
    }

    @JavascriptInterface
    public void onClick(String str) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 245));
    }

    @JavascriptInterface
    public void onClose() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 38));
    }
}
