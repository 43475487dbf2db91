/*
 * Wraps one NativeAdManager from ad.nativead.manager, which is a separate class from the
 * same-named manager in this package, behind a lazily created shared instance. Each method
 * forwards to that engine and catches any Throwable, returning false or null as the fallback.
 * Because of this, a caller cannot tell an engine failure from a negative result. If the
 * constructor's call fails, engine stays null and every method becomes a no-op that returns its
 * fallback.
 */
package ad.mediation.base;

import app.device.info.LogUtils;
import ad.nativead.manager.NativeAdManager;
import ad.support.text.codec.impl.StringDecoder;

public class NativeAdDispatcher {

public static NativeAdDispatcher instance;

public static String TAG = "NativeDispachProxy";

public NativeAdManager engine = null;

public static NativeAdDispatcher getInstance() {
    if (instance == null) {
        instance = new NativeAdDispatcher();
    }
    return instance;
}

public NativeAdDispatcher() {
    try {
        engine = new NativeAdManager();
    } catch (Exception e) {
        // The failure is only printed, and engine stays null, so later calls skip the engine
        // entirely.
        e.printStackTrace();
    }
}


public boolean dispatchNativeAd(AdConfig request, ActivityBridge listener) {
    if (this.engine != null) {
        try {
            return this.engine.dispatchNativeAd(request, listener);
        } catch (Throwable e) {
            // Logs the exception message and then falls through to return false.
            LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 255) + e.getMessage());
            e.printStackTrace();
        }
    }
    return false;
}

public boolean openEmbeddedAd(AdContext item, ActivityBridge listener) {
    if (this.engine != null) {
        try {
            return this.engine.openEmbeddedAd(item, listener);
        } catch (Throwable e) {
            // Unlike the other forwarding methods, this one discards the exception without
            // printing it.
            return false;
        }
    }
    return false;
}

public boolean closeEmbeddedAd(AdConfig request) {
    if (this.engine != null) {
        try {
            return this.engine.closeEmbeddedAd(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    return false;
}

public void putNativeData(int id, Object data) {
    if (this.engine != null) {
        try {
            this.engine.putNativeData(id, data);
        } catch (Throwable e) {

        }
    }

}


public void removeNativeData(int id) {
    // The log runs before the null check, so the call is logged even when no engine exists.
    LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 53));
    if (this.engine != null) {
        try {
            this.engine.removeNativeData(id);
        } catch (Throwable e) {

        }
    }
}

public Object getNativeDataById(int id) {
    if (this.engine != null) {
        try {
            return this.engine.getNativeDataById(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    return null;
}


public void reportEvent(int adId) {
    // A fixed event code of 1 is always sent, with null as the third argument.
    int event = 1;
    if (this.engine != null) {
        try {
            this.engine.eventCallBack(adId, event, null);
        } catch (Throwable e) {

        }
    }
}

public void closeNativeAdById(int id) {
    if (this.engine != null) {
        try {
            this.engine.closeNativeAdById(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

public void closeNativeAd(String slotId) {
    if (this.engine != null) {
        try {
            this.engine.closeNativeAD(slotId);
        } catch (Throwable e) {
        }
    }
}

}
