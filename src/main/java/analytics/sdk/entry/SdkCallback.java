/*
 * Subclasses initialize an SDK with the Application and report success.
 */
package analytics.sdk.entry;

import android.app.Application;

public abstract class SdkCallback {
    public abstract boolean initSdk(Application application);
}
