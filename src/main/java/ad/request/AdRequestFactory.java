/*
 * Creates a new AdRequest whose URL is one of two decoded strings, chosen by debug mode. Its
 * context and ad info stay unset until loadAd.
 */
package ad.request;

import app.helper.GlobalContext;
import strings.runtime.codec.support.decode.StringDecoder;
import strings.runtime.codec.support.decode.StringUnpacker;

public class AdRequestFactory {

    public static AdRequest create() {
        if (GlobalContext.isDebugMode()) {
            return new AdRequest(StringDecoder.decode(new byte[]{}, 134));
        }
        return new AdRequest(StringUnpacker.decode(new byte[]{}, 64));
    }
}
