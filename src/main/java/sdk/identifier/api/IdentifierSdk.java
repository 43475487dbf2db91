/*
 * Exposes a static front end for reading an identifier: init records whether the provider reports
 * support and marks the SDK initialized, and getOuid and isSupported throw a RuntimeException
 * until init has run.
 */
package sdk.identifier.api;

import android.content.Context;

import sdk.identifier.core.IdentifierHolder;

public class IdentifierSdk {
    public static void init(Context context) {
        // 初始化时记录是否支持，并标记已初始化
        SdkState.supported = IdentifierHolder.INSTANCE.provider.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Passes the application context rather than the caller's, and asks the provider for the
        // value stored under the key "OUID".
        return IdentifierHolder.INSTANCE.provider.getValue(context.getApplicationContext(), "OUID");
    }

    public static boolean isSupported() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

}
