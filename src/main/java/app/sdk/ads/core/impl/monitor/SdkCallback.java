/*
 * Receives, as one boolean, whether an SDK operation succeeded.
 */
package app.sdk.ads.core.impl.monitor;

public interface SdkCallback {
    void onResult(boolean isSuccess);
}
