package app.sdk.core.common.support.launch;

import android.content.Context;

/**
 * Opens a ParseUri-format URL with a fallback package name when needed.
 */
public interface IntentOpener {

    boolean open(Context context, String intentUrl, String fallbackPackageName);
}
