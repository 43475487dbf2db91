// Stand-in for the zinoga ad API that the plug-in host asks for slot ids and ad info.
package com.zinoga;

public class AdApi {
    public static String resolveId(String adId) {
        return adId;
    }

    /** No ad service here: no ad info for any placement. */
    public static String fetchAdInfo(String placement, int trxId, int sceneId, int sessionId, int actionId, int flags) {
        return "{}";
    }
}
