/*
 * Keeps a single static instance holding the Application last passed to attachApplication; the
 * field is null until then.
 */
package app.core;

import android.app.Application;

public final class SdkCallback {

    public static final SdkCallback instance = new SdkCallback();

    public Application application;

    public void attachApplication(Application application) {
        this.application = application;
    }
}
