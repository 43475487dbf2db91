/*
 * Static helpers for the retry scheduler: a gate deciding whether retrying is allowed, a shared
 * flag recording whether the store is empty, a network check, and a lookup of the delay before
 * retry attempt i.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.Logger;

import guard.text.text.codec.codec.StringDecoder;
import guard.text.text.codec.codec.StringDecoder2;

public class RetryPolicy {
    private static volatile boolean storeEmpty = false;
    private static volatile boolean ready = true;
    private static String tag = StringDecoder2.decode(new byte[]{}, 251);

    /**
     * True only when the first two config values are both non-empty and the feature gate does not
     * disable this tag; any exception while reading config gives false.
     */
    public static boolean canRetry() {
        try {
            String[] configValues = ConfigManager.getInstance().getConfigValues();
            boolean configured = (TextUtils.isEmpty(configValues[0]) || TextUtils.isEmpty(configValues[1])) ? false : true;
            boolean isBlocked = FeatureGate.isDisabled(tag);
            if (!configured || isBlocked) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.debug(tag, StringDecoder2.decode(new byte[]{}, 248), e);
            return false;
        }
    }

    /**
     * storeEmpty is read and written under the class lock so callers on different threads see a
     * consistent value.
     */
    public static synchronized boolean isStoreEmpty() {
        boolean value;
        synchronized (RetryPolicy.class) {
            value = storeEmpty;
        }
        return value;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * With debug logging on, retries are immediate. Otherwise attempt i maps to key i + 1, so i =
     * 0 reads key 1; if that key is absent the null result fails on unboxing, the exception is
     * caught, and the default 60000 stays.
     */
    public static int getInterval(int i) {
        if (Logger.debugEnabled) {
            Logger.debug(tag, StringDecoder2.decode(new byte[]{}, 81));
            return 0;
        }
        int interval = 60000;
        try {
            interval = (Integer) RemoteConfig.getIntervalMap().get(i + 1);
        } catch (Exception unused) {
        }
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 42) + interval);
        return interval;
    }

    public static synchronized void setStoreEmpty(boolean value) {
        synchronized (RetryPolicy.class) {
            storeEmpty = value;
        }
    }
}
