/*
 * Enum singleton: INSTANCE holds one Provider, created along with it, whose support check and
 * value look-up both forward to IdentifierFacade with the given context.
 */
package sdk.identifier.core;

import android.content.Context;

import sdk.identifier.provider.IdentifierFacade;

// The identifier provider behind sdk.identifier.api.IdentifierSdk: the vendor provider read by IdentifierManager.
public enum IdentifierHolder {
    INSTANCE;

    public final Provider provider = new Provider();

    public static final class Provider {
        public boolean isSupported(Context context) {
            return IdentifierFacade.isEnabled(context);
        }

        /**
         * The result comes from IdentifierFacade.getIdentifier(context) alone.
         */
        public String getValue(Context context, String key) {
            return IdentifierFacade.getIdentifier(context);
        }
    }
}
