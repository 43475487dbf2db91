// Stand-in for the Xiaomi ad SDK's advertising-id reader: no advertising-id service here, so the id is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    public static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    // the shared instance
    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    // the advertising id
    public String c() {
        return "";
    }
}
