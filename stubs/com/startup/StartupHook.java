// Stand-in for the host program's start-up hook that SdkBootstrap runs once the SDK has started.
package com.startup;

public final class StartupHook {

    public static void run() {
    }
}
