/*
 * Fetches the device OAID and caches it in a process-wide singleton, allowing at most three lookup
 * attempts while the result stays empty. getOaid runs under the instance lock, so concurrent
 * callers make one lookup at a time and share the cached value and the retry count.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.CallGuard;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.ad.common.device.c_2;

import sdk.identifier.provider.IdentifierFacade;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public class OaidManager {
    private static final String TAG = "";
    private static volatile OaidManager instance = null;
    private volatile boolean initialized = false;
    private volatile String oaid = "";

    private final int MAX_RETRY = 3;
    private volatile int retryCount = 0;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExhausted(){
        return retryCount >= MAX_RETRY;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // When CallGuard reports a restriction, debug builds fail with an exception. Other
            // builds log and return an empty string without touching the cache or the retry count.
            if(CallGuard.isRestricted()){
                if (Logger.debugEnabled) {
                    throw new IllegalStateException(iiii11I1_2.i111i1iI(new byte[]{}, 11));
                } else {
                    Logger.error(TAG, iiii11I1_2.i111i1iI(new byte[]{}, 211));
                }
                return "";
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }
            
            // retryCount grows on every lookup, whether it succeeds or not. After three calls that
            // each left oaid empty, later calls return that empty value without querying again.
            if (isRetryExhausted()) {
                Logger.debug(TAG, iiii11I1_2.i111i1iI(new byte[]{}, 118));
                return oaid;
            }
            
            // When c_2.a() is false, IdentifierFacade is tried first and DeviceUtil second.
            // Otherwise the DeviceUtil result is stored as is, even if empty, and still counts as
            // an attempt.
            if (!c_2.a()) {
                String id = IdentifierFacade.getIdentifier(context);
                if (id != null && !id.equals("")) {
                    oaid = id;
                    retryCount++;
                    return oaid;
                }
                id = DeviceUtil.getOaid(context);
                if (id != null && !id.equals("")) {
                    oaid = id;
                    retryCount++;
                    return oaid;
                }
            } else {
                oaid = DeviceUtil.getOaid(context);
                retryCount++;
                return oaid;
            }
            ++retryCount;
            return oaid;
        }
    }
}
