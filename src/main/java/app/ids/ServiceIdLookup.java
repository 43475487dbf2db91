/*
 * Reads ids from the vendor identifier provider through ProviderReader for this app's package, one
 * query type per getter.
 */
package app.ids;

import android.content.Context;

import sdk.identifier.provider.ProviderReader;

// The ids the vendor identifier provider serves (ProviderReader's queries 0, 1 and 2); "" when it has none.
public final class ServiceIdLookup {

    public static String getFirstId(Context context) {
        return query(context, 0);
    }

    public static String getSecondId(Context context) {
        return query(context, 1);
    }

    public static String getThirdId(Context context) {
        return query(context, 2);
    }

    public static String query(Context context, int type) {
        // A new reader is built on each call; a null result and any exception it throws both
        // become "".
        try {
            String value = new ProviderReader(context).queryValue(type, context.getPackageName());
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
