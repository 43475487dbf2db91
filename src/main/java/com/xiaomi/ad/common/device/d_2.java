/*
 * While the class loads, a class named by a decoded string is resolved and one instance is made
 * with its no-argument constructor. Four methods that take a Context are then looked up, and only
 * the second is kept in c. a(Context) invokes c on that instance and returns the String it gives.
 * A failure in the static block is logged, and the fields not yet assigned stay null, so later
 * calls return null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.lib.common.text.codec.StringDecoder;
import app.lib.common.text.codec.StringDecoder2;

import java.lang.reflect.Method;

public class d_2 {
    public static Object a;
    public static Class<?> b;
    public static Method c;

    // Loads a class by reflection, creates an instance and looks up its Context methods.
    static {
        String idStr = StringDecoder2.decode(new byte[] {}, 81);
        try {
            b = Class.forName(idStr);
            // The instance is created before any method lookup, so if construction throws, a and c
            // both stay null.
            a = b.newInstance();
            // The results of the first, third and fourth lookups are not stored, but a missing
            // method still throws here. If the first lookup fails, c is never assigned.
            b.getMethod(StringDecoder.decode(new byte[] {}, 238),
                    Context.class);
            c = b.getMethod(StringDecoder.decode(new byte[] {}, 223),
                    Context.class);
            b.getMethod(StringDecoder.decode(new byte[] {}, 224),
                    Context.class);
            b.getMethod(StringDecoder.decode(new byte[] {}, 78),
                    Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder2.decode(new byte[] {}, 198),
                    StringDecoder.decode(new byte[] {}, 183), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    /**
     * Returns null when the instance or the method is null, when the call returns null, or when it
     * throws.
     */
    public static String a(Context context, Method idMethod) {
        String id = null;
        try {
            if (a != null &&
                    idMethod != null) {
                Object value = idMethod.invoke(a,
                        new Object[] { context });
                // A non-String result makes the cast throw ClassCastException, which the catch
                // below logs before null is returned.
                if (value != null)
                    id = (String)value;
            }
        } catch (Exception e) {
            MLog.e(StringDecoder2.decode(new byte[] {}, 190),
                    StringDecoder.decode(new byte[] {}, 201), e);
        }
        return id;
    }
}
