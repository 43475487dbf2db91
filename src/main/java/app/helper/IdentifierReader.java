/*
 * Reads an identifier by reflectively calling a public static method that takes a Context, on a
 * class whose name is decoded at run time, then logs the result under a decoded tag.
 */
package app.helper;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

public class IdentifierReader {

    public static String readIdentifier(Context context) {
        String result = null;
        try {
            Class<?> klass = Class.forName(StringDecoder.decode(new byte[]{}, 176));
            Method method = klass.getMethod(StringDecoder.decode(new byte[]{}, 212), new Class[]{Context.class});
            Object object = method.invoke(null, new Object[]{context});
            result = (String) object;
        } catch (Exception e) {
            // Any reflective failure, including a non-String result failing the cast, returns null
            // without logging.
            return result;
        }

        String tag = StringDecoder2.decode(new byte[]{}, 175);

        try {
            Logger.logDebug(tag, StringDecoder2.decode(new byte[]{}, 223) + result);
        } catch (Exception ignored) {
        }

        return result;
    }

}
