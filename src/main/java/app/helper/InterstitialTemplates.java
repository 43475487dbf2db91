/*
 * Classifies an ad's interstitial template in two separate ways. isCdTemplate maps the ad to an
 * InterstitialTemplateType enum and accepts four CD variants. isKnownTemplate compares the raw
 * template-type string against eight decoded constants. Both are stateless static checks that
 * answer false instead of throwing when the ad or its template is missing.
 */
package app.helper;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import strings.encoded.codec.runtime.decoder.StringDecoder;
import strings.encoded.codec.runtime.decoder.StringDecoder2;

/**
 * Checks interstitial template types.
 */
public class InterstitialTemplates {

    /**
     * Returns true for the portrait and horizontal forms of both the CD and the default-CD
     * templates; every other enum value falls to false.
     */
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(adInfo);
        // typeOf can yield null, so this guard is needed because a switch on a null enum throws
        // NullPointerException.
        if (type == null) {
            return false;
        }
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isKnownTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String template = adInfo.getTemplateType();
        // Null and empty template strings are rejected here, so the equals chain below never runs
        // on null.
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        // Each comparison is an exact, case-sensitive match, and the first match short-circuits
        // the rest.
        return template.equals(StringDecoder.decode(new byte[] { }, 156))
                || template.equals(StringDecoder.decode(new byte[] { }, 228))
                || template.equals(StringDecoder.decode(new byte[] { }, 110))
                || template.equals(StringDecoder.decode(new byte[] { }, 37))
                || template.equals(StringDecoder.decode(new byte[] { }, 70))
                || template.equals(StringDecoder.decode(new byte[] { }, 201))
                || template.equals(StringDecoder2.decode(new byte[] { }, 68))
                || template.equals(StringDecoder.decode(new byte[] { }, 162));
    }
}
