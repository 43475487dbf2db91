/*
 * Looks up a dimension resource by decoded name, type and package and returns its pixel size, or 0
 * when getIdentifier finds no match.
 */
package app.device.info;

import android.content.Context;

import app.common.text.core.codec.StringDecoder;
import app.common.text.core.codec.TextDecoder;

public class DimenResolver {

    public static int resolvePixelSize(Context context) {
        int resId = context.getResources().getIdentifier(StringDecoder.decode(new byte[] {}, 196), TextDecoder.decode(new byte[] {}, 47), StringDecoder.decode(new byte[] {}, 142));
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
