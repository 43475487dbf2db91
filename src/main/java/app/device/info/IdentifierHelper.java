/*
 * Reads three identifiers through DeviceUtils.getMetaData. Each tries a direct key first and, if
 * the result is empty, a key built by withPrefix. getDeviceId and getTertiaryId return a decoded
 * default when both lookups are empty, while getSecondaryId returns the second lookup's result as
 * is, which may be null or empty.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import app.common.text.core.codec.StringDecoder;
import app.common.text.core.codec.TextDecoder;

public class IdentifierHelper {

    /**
     * Plain concatenation with StringConstants.KEY_PREFIX; a null suffix becomes the text "null".
     */
    public static String withPrefix(String suffix) {
        return StringConstants.KEY_PREFIX + suffix;
    }

    public static String getDeviceId(Context context) {
        String value = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[] {}, 86));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, withPrefix(TextDecoder.decode(new byte[] {}, 26)));
        }
        return TextUtils.isEmpty(value) ? StringDecoder.decode(new byte[] {}, 229) : value;
    }

    public static String getSecondaryId(Context context) {
        String value = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[] {}, 47));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, withPrefix(TextDecoder.decode(new byte[] {}, 32)));
        }
        return value;
    }

    public static String getTertiaryId(Context context) {
        String value = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[] {}, 22));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, withPrefix(TextDecoder.decode(new byte[] {}, 219)));
        }
        return TextUtils.isEmpty(value) ? TextDecoder.decode(new byte[] {}, 131) : value;
    }
}
