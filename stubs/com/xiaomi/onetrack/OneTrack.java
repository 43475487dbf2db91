// Stands in for the OneTrack SDK's front (com.xiaomi.onetrack.OneTrack): starts this tree's OneTrack parts and hands them each event.
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.RemoteConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.core.ReceiverManager;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.entry.EventBatch;
import com.xiaomi.onetrack.event.PendingEvent;
import com.xiaomi.onetrack.scheduler2.EventStore;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrivacyState;
import com.xiaomi.onetrack.worker.BackgroundExecutor;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OneTrack {
    private static volatile boolean testMode;

    private final Configuration configuration;
    private final PrivacyState privacyState = new PrivacyState();

    public enum Mode {
        APP, SDK;

        public String getType() {
            return name();
        }
    }

    public enum NetType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN, NOT_CONNECTED
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        FeatureGate.networkAccess = enable;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration.getAppId());
        ReceiverManager.init(context);
        EventStore.init(context);
        RemoteConfig.scheduleFetch();
        return new OneTrack(configuration);
    }

    public static void setDebugMode(boolean debug) {
        Logger.debugEnabled = debug;
    }

    public static void setDisable(boolean disable) {
        FeatureGate.disabled = disable;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyState.setAccepted(accepted);
    }

    // Builds the event with its parameters off the main thread, stores it for upload and queues its tracking URLs.
    public void track(final String eventName, final Map<String, Object> params) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = EventData.buildEvent(eventName, configuration, null, privacyState, testMode, false);
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            data.put(entry.getKey(), entry.getValue());
                        }
                    }
                    String eventId = UUID.randomUUID().toString();
                    EventStore.getInstance().enqueueInsert(new PendingEvent(eventName, configuration.getAppId(), eventId, data.toString()));
                    EventDatabase.getInstance().insertAsync(new EventBatch(eventName, configuration.getAppId(), eventId, data.toString()));
                } catch (Exception e) {
                    Logger.error(eventName, String.valueOf(e), e);
                }
            }
        });
    }
}
