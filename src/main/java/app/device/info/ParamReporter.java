/*
 * Adds the page name to the caller's map under a decoded key and sends it as a decoded event to
 * IntegralModules.listener; does nothing when no listener is set.
 */
package app.device.info;

import android.content.Context;

import app.core.IntegralModules;
import app.text.codec.core.impl.StringDecoder2;

import java.util.HashMap;

public class ParamReporter {
    public static void reportPage(Context context, String pageName, HashMap<String, String> param) {
        if (IntegralModules.listener != null) {
            param.put(StringDecoder2.decode(new byte[0], 75), pageName);
            IntegralModules.listener.onEvent(context, StringDecoder2.decode(new byte[0], 210), param);
        }


    }

}
