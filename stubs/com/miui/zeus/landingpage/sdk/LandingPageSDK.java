// Stand-in for the Xiaomi landing-page SDK entry (com.miui.zeus.landingpage.sdk.LandingPageSDK).
package com.miui.zeus.landingpage.sdk;

public class LandingPageSDK {
    public static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
