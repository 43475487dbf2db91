/*
 * Holds one lazily created OneTrack tracker for the process and forwards named events with their
 * parameter maps to it, logging each one. init must run before trackEvent, since mOneTrack is
 * assigned only in init.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import app.helper.GlobalContext;

import guard.strings.runtime.codec.core.StringDecoder;
import guard.strings.runtime.codec.core.StringDeobfuscator;

import java.util.Map;

public class OneTrackManager {
    public static volatile OneTrackManager instance;
    
    public OneTrack mOneTrack;

    /**
     * Double-checked locking; the volatile field lets other threads see a fully constructed
     * instance.
     */
    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);

        // Configures SDK mode with exception catching on and automatic activity tracking off; the
        // channel and app id come from decoded strings.
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDeobfuscator.decode(new byte[]{}, 144))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDeobfuscator.decode(new byte[]{}, 88))
                .build();

        // Uses the application context both here and for the network setting, so the tracker does
        // not hold the caller's context.
        mOneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        mOneTrack.setCustomPrivacyPolicyAccepted(true);

        // Debug mode follows GlobalContext, while disable and test mode are both forced off.
        OneTrack.setDebugMode(GlobalContext.isDebugMode());
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);

        MLog.i(StringDeobfuscator.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 120));
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        mOneTrack.track(eventName, params);
        MLog.i(StringDecoder.decode(new byte[]{}, 203), StringDeobfuscator.decode(new byte[]{}, 126) + eventName);
    }
}
