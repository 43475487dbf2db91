package app.sdk.core.common.support.launch;

/**
 * Creates the default IntentOpener.
 */
public class IntentOpenerFactory {

    public static IntentOpener create() {
        return new DefaultIntentOpener();
    }
}
