/*
 * Thin static wrappers that obtain the IdentifierManager singleton, creating it on first use, and
 * forward to its support flag and identifier lookup.
 */
package sdk.identifier.provider;

import android.content.Context;

public class IdentifierFacade {

    public static boolean isEnabled(Context context) {
        return IdentifierManager.getInstance(context).isSupported();
    }

    public static String getIdentifier(Context context) {
        return IdentifierManager.getInstance(context).getOaid();
    }

}
