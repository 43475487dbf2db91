package adsdk.core.internal.module.base.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

// Ads handed to the landing page, by ad id.
public final class AdCache {
    public static final ConcurrentHashMap<Long, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            ADS.put(id, adInfo);
        }
    }
}
