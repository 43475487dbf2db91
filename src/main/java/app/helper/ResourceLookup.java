/*
 * Resolves resource ids at runtime from names instead of compile-time constants. Each lookupIdKind
 * method fixes a resource type from a decoded constant and delegates to getIdentifier, which
 * queries the running app's own package through the global context. getIntArrayByName instead
 * reflects over a class whose name is the package name plus a decoded suffix, and reads a public
 * static int array field from it.
 */
package app.helper;

import android.content.Context;
import android.text.TextUtils;

import strings.encoded.codec.runtime.decoder.StringDecoder;
import strings.encoded.codec.runtime.decoder.StringDecoder2;

import java.lang.reflect.Field;

/**
 * Looks up app resources dynamically by name.
 */
public class ResourceLookup {

    /**
     * Like the other kind methods, this returns 0 when no resource of its type has the given name.
     */
    public static int lookupIdKindA(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { }, 34), name);
    }

    public static int lookupIdKindB(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { },251), name);
    }

    public static int lookupIdKindC(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { }, 212), name);
    }

    public static int lookupIdKindD(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { }, 190), name);
    }

    public static int lookupIdKindE(String name) {
        return getIdentifier(StringDecoder.decode(new byte[] { }, 165), name);
    }

    public static int lookupIdKindF(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { }, 80),name);
    }

    public static int lookupIdKindG(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { },51), name);
    }

    public static int lookupIdKindH(String name) {
        return getIdentifier(StringDecoder2.decode(new byte[] { }, 87), name);
    }

    // Reads a static int[] field by name from a class located by reflection.
    public static int[] getIntArrayByName(Context context, String name) {
        try {
            // getFields lists only public fields, inherited ones included; the loop returns the
            // first field whose name matches exactly.
            Field[] fields = Class.forName(context.getPackageName() + StringDecoder.decode(new byte[] { },131)).getFields();
            for (Field field : fields) {
                if (TextUtils.equals(field.getName(), name)) {
                    // The null receiver works only for a static field; a non-static field or one
                    // that is not int[] throws, and the result is then the empty array.
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable ignored) {
        }
        return new int[0];
    }

    /**
     * Resources.getIdentifier returns 0 when nothing matches, and the lookup is always scoped to
     * the running app's package.
     */
    public static int getIdentifier(String type, String name) {
        Context context = GlobalContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
