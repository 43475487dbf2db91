package sdk.identifier.provider;

import android.content.Context;

public class IdentifierFacade {

    public static boolean isEnabled(Context context) {
        boolean enable = IdentifierManager.getInstance(context).isSupported();
        return enable;
    }

    public static String getIdentifier(Context context) {
        String OUID = IdentifierManager.getInstance(context).getOaid();
        return OUID;
    }

}
