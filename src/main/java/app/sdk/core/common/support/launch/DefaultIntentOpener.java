/*
 * Turns an intent URI string and an optional fallback package into an activity launch. open parses
 * the URI and strips any explicit component and selector. If the fallback app is installed, open
 * either pins the parsed intent to that package or builds the app's launcher intent. launchIntent
 * then tries a copy whose package IntentResolver chose, and only after that the intent as built;
 * every start attempt reports failure as false instead of throwing.
 */
package app.sdk.core.common.support.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.helper.Logger;
import app.ids.DeviceUtils;
import strings.encoded.codec.runtime.decoder.StringDecoder;
import strings.encoded.codec.runtime.decoder.StringDecoder2;

import java.net.URISyntaxException;

/**
 * Parses a ParseUri-format URL and starts the resulting Intent.
 */
public class DefaultIntentOpener implements IntentOpener {

    @Override
    public boolean open(Context context, String intentUrl, String fallbackPackageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(intentUrl)) {
            try {
                intent = Intent.parseUri(intentUrl, 0);
                // Clearing the component and selector means the URI's action, data and categories
                // decide the target, not a class named inside the URI.
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                // A malformed URI is logged and intent stays null, so the fallback package can
                // still supply a launch intent.
                Logger.logErrorWithError(StringDecoder2.decode(new byte[] { }, 31), StringDecoder2.decode(new byte[] { }, 224), e);
            }
        }
        // The fallback applies only when the app is installed: with no parsed intent, its launcher
        // intent is used; otherwise the parsed intent is restricted to that package.
        if (!TextUtils.isEmpty(fallbackPackageName) && DeviceUtils.isAppInstalled(context, fallbackPackageName)) {
            if (intent == null) {
                // This can return null when the package has no launcher activity, in which case
                // open returns false below.
                intent = context.getPackageManager().getLaunchIntentForPackage(fallbackPackageName);
            } else {
                intent.setPackage(fallbackPackageName);
            }
        }
        if (intent == null) {
            return false;
        }
        // This flag is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without it fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent(context, intent);
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.logError(StringDecoder.decode(new byte[] { }, 250), StringDecoder2.decode(new byte[] { }, 87));
            return false;
        }
        boolean started = false;
        // Only an intent without a package is resolved, and the work is done on a copy so the
        // original stays unchanged for the second attempt.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent resolved = new Intent(intent);
            IntentResolver.resolvePackage(resolved, context);
            started = tryStart(resolved, context);
        }
        if (!started) {
            // This runs when the intent already named a package or when the resolved copy could
            // not be started.
            started = tryStart(intent, context);
        }
        return started;
    }

    public final boolean tryStart(Intent intent, Context context) {
        try {
            // Exceptions such as ActivityNotFoundException or SecurityException are turned into
            // false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
