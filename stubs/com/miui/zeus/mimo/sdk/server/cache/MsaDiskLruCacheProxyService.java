// Stand-in for the Xiaomi ad SDK's proxy to the system media-cache service; the service is absent here, so each call answers -1.
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {
    public MsaDiskLruCacheProxyService(Context context) {
    }

    // preload a cached file into the service
    public int a(String key) {
        return -1;
    }

    // load a file from the service
    public int b(String key) {
        return -1;
    }
}
