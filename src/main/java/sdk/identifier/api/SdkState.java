package sdk.identifier.api;

// Whether IdentifierSdk was initialised and whether the device supports the identifier.
public final class SdkState {
    public static boolean initialized;
    public static boolean supported;
}
