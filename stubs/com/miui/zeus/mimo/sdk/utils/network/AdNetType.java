// Stand-in for the Xiaomi ad SDK's allowed-network flags: one bit per network kind.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(4), NETWORK_4G(8);

    public final int flag;

    AdNetType(int flag) {
        this.flag = flag;
    }

    public int value() {
        return flag;
    }

    public static boolean isWifiAllowed(int flags) {
        return (flags & NETWORK_WIFI.flag) != 0;
    }

    public static boolean is2GAllowed(int flags) {
        return (flags & NETWORK_2G.flag) != 0;
    }

    public static boolean is3GAllowed(int flags) {
        return (flags & NETWORK_3G.flag) != 0;
    }

    public static boolean is4GAllowed(int flags) {
        return (flags & NETWORK_4G.flag) != 0;
    }
}
