/*
 * Holds one tracked event record (name, app key, id, type, JSON payload and two times) and builds
 * the JSON header sent with events. Records are filled either through the public setters after the
 * no-argument constructor, as subclasses do, or through Builder, which copies its fields via the
 * private constructor; isValid then reports whether the required parts are present. The static
 * buildEvent overloads fill a fresh JSONObject using the key names in EventKeys: identity fields
 * first, skipped entirely in test mode, then device, app and SDK fields. The first two overloads
 * read account and plugin data from preferences and configuration, the third takes most of them
 * from an EventInfo.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventInfo;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.FormatUtil;
import com.xiaomi.onetrack.util.IdentifierStore;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.PrivacyState;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.device.info.DeviceInfo;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;
import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {

    /**
     * Records built without a type keep 0, TYPE_DEFAULT; PendingEvent falls back to 1 when its
     * config lookup finds nothing.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_IMMEDIATE = 1;
    public static final int TYPE_DELAYED = 2;

    private static final String TAG = null;

    private long timestamp;
    private String eventName;
    private String appKey;
    private String eventId;

    /**
     * Expected to hold one of the TYPE_ constants, though the setter and Builder accept any int.
     */
    private int type;
    private JSONObject data;
    /**
     * Set by the caller (PendingEvent uses the wall clock at construction) and kept apart from
     * timestamp.
     */
    private long createTime;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Valid means data is non-null and has both required keys, and eventName and appKey are
     * non-empty; eventId, type and the two times are not checked. For example a record with a name
     * and key but data {} fails at the first test.
     */
    public boolean isValid() {
        try {
            if (data == null || !data.has(i111i1iI.i111i1iI(new byte[]{}, 188))
                    || !data.has(iiii11I1_2.i111i1iI(new byte[]{}, 106))) {
                return false;
            }
            if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(appKey)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any runtime failure during the checks is logged and reported as invalid rather than
            // thrown to the caller.
            Logger.error(i111i1iI.i111i1iI(new byte[]{}, 31),
                    i111i1iI.i111i1iI(new byte[]{}, 123), e);
        }
        return false;
    }

    /**
     * Passes an empty substitute id, so putPluginId falls back to the configuration's plugin id.
     */
    public static JSONObject buildEvent(String eventName,
                                        Configuration configuration,
                                        OneTrack.IEventHook eventHook,
                                        PrivacyState privacy, boolean isTestMode, boolean isAD) throws JSONException {
        return buildEvent(eventName, configuration, eventHook, "", privacy, isTestMode, isAD);
    }

    /**
     * Writes the header in a fixed order and throws JSONException from any failed put. TIMESTAMP
     * is taken from the clock at call time, so two calls for the same event give different values.
     */
    public static JSONObject buildEvent(String eventName,
                                        Configuration configuration,
                                        OneTrack.IEventHook eventHook, String substituteId,
                                        PrivacyState privacy, boolean isTestMode, boolean isAD) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        // prepare base
        event.put(EventKeys.EVENT, eventName);
        // In test mode every identity field (device ids, identifier, plugin id, account info,
        // region) is left out; only the device and app fields below are written.
        if (!isTestMode) {
            // A region override from FeatureGate takes precedence over the configuration's own
            // international flag; without an override the configuration decides.
            if (FeatureGate.hasRegionOverride() ? FeatureGate.isInternational() : configuration.isInternational()) {
                // International builds send only an ad id, and only for events the hook marks as
                // recommended and when the id is non-empty; a null hook means no ad id at all.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String oaid = DeviceUtil.getAdId(context);
                    if (!TextUtils.isEmpty(oaid))
                        event.put(EventKeys.AD_ID, oaid);
                }
            } else {
                // Non-international builds always write IMEI and OAID; with org.json a null value
                // removes the key rather than storing null, so a missing id leaves the key absent.
                String imei = DeviceInfo.getImei(context);
                event.put(EventKeys.IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                event.put(EventKeys.OAID, oaid);
            }
            event.put(EventKeys.IDENTIFIER, IdentifierStore.getInstance().getIdentifier());
            // A non-empty substituteId overrides the configured plugin id.
            putPluginId(event, configuration, substituteId);
            // some vary fields
            putAccountInfo(event, context);
            event.put(EventKeys.REGION, FeatureGate.getRegion());
        }
        // some fixed fields and device info
        event.put(EventKeys.MODEL, FeatureGate.getModel());
        event.put(EventKeys.DEVICE, Build.DEVICE);
        event.put(EventKeys.PLATFORM, i111i1iI.i111i1iI(new byte[]{}, 59));
        event.put(EventKeys.OS_VERSION, FeatureGate.getOsVersion());
        event.put(EventKeys.SYSTEM_VERSION, FeatureGate.getSystemVersion());
        event.put(EventKeys.BUILD_VERSION, FeatureGate.getBuildVersion());
        event.put(EventKeys.APP_VERSION, AppContext.getAppVersion());
        // Build time in milliseconds since the epoch, unlike the EventInfo overload, which keeps
        // the event's own time.
        event.put(EventKeys.TIMESTAMP, System.currentTimeMillis());
        event.put(EventKeys.LOCALE, FeatureGate.getLocale());
        event.put(EventKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        event.put(EventKeys.BUILD_TYPE, FeatureGate.getBuildType());
        event.put(EventKeys.SDK_VERSION, i111i1iI.i111i1iI(new byte[]{}, 207));
        // Ad events report the configuration's separate ad app id; IS_AD below records which
        // choice was made.
        if (isAD)
            event.put(EventKeys.APP_ID, configuration.getAdEventAppId());
        else
            event.put(EventKeys.APP_ID, configuration.getAppId());
        event.put(EventKeys.IS_AD, isAD);
        event.put(EventKeys.PACKAGE_NAME, AppContext.getPackageName());
        // A null or empty configured channel falls back to a fixed default string.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : iiii11I1_2.i111i1iI(new byte[]{}, 150);
        event.put(EventKeys.CHANNEL, channel);
        // A null mode defaults to APP before its type is written.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        event.put(EventKeys.MODE, mode.getType());
        // Adds the last event time stored in preferences, as formatted by FormatUtil.
        event.put(EventKeys.STORED_VALUE, FormatUtil.format(PreferenceUtil.getLastEventTime()));
        // The debug key is written only when debug logging is on; otherwise it is absent rather
        // than false.
        if (Logger.debugEnabled) {
            event.put(EventKeys.DEBUG, true);
        }
        // privacy is read unconditionally, so it must not be null.
        event.put(EventKeys.PRIVACY, privacy.getState());
        event.put(EventKeys.DEVICE_TYPE, app.helper.DeviceInfo.getDeviceType());
        event.put(EventKeys.IS_TEST_MODE, isTestMode);
        return event;
    }


    /**
     * Same layout as the other builder, but account fields, timestamp, app id and channel come
     * from eventInfo. Here isAD only sets IS_AD and does not change APP_ID, and the plugin id
     * always comes from the configuration, with no substitute.
     */
    public static JSONObject buildEvent(EventInfo eventInfo, Configuration configuration,
                                        OneTrack.IEventHook eventHook, PrivacyState privacy,
                                        boolean isTestMode, boolean isAD) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        // prepare base
        event.put(EventKeys.EVENT, eventInfo.getEventName());
        if (!isTestMode) {
            if (FeatureGate.hasRegionOverride() ? FeatureGate.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventInfo.getEventName())) {
                    String oaid = DeviceUtil.getAdId(context);
                    if (!TextUtils.isEmpty(oaid))
                        event.put(EventKeys.AD_ID, oaid);
                }
            } else {
                String imei = DeviceInfo.getImei(context);
                event.put(EventKeys.IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                event.put(EventKeys.OAID, oaid);
            }
            event.put(EventKeys.IDENTIFIER, IdentifierStore.getInstance().getIdentifier());
            event.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            // Both ids must be non-empty to be written; if either is missing neither key is added,
            // so the pair never appears half-filled.
            if (!TextUtils.isEmpty(eventInfo.getAnonymousId()) && !TextUtils.isEmpty(eventInfo.getUid())) {
                event.put(EventKeys.ANONYMOUS_ID, eventInfo.getAnonymousId());
                event.put(EventKeys.UID, eventInfo.getUid());
            }
            event.put(EventKeys.REGION, FeatureGate.getRegion());
        }
        // some top levels
        event.put(EventKeys.IS_AD, isAD);
        event.put(EventKeys.MODEL, FeatureGate.getModel());
        event.put(EventKeys.DEVICE, Build.DEVICE);
        event.put(EventKeys.PLATFORM, iiii11I1_2.i111i1iI(new byte[]{}, 105));
        event.put(EventKeys.OS_VERSION, FeatureGate.getOsVersion());
        event.put(EventKeys.SYSTEM_VERSION, FeatureGate.getSystemVersion());
        event.put(EventKeys.BUILD_VERSION, FeatureGate.getBuildVersion());
        event.put(EventKeys.APP_VERSION, AppContext.getAppVersion());
        // Uses the event's recorded time, so building later does not shift the reported moment.
        event.put(EventKeys.TIMESTAMP, eventInfo.getTimestamp());
        event.put(EventKeys.LOCALE, FeatureGate.getLocale());
        event.put(EventKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        event.put(EventKeys.BUILD_TYPE, FeatureGate.getBuildType());
        event.put(EventKeys.SDK_VERSION, iiii11I1_2.i111i1iI(new byte[]{}, 16));
        event.put(EventKeys.APP_ID, eventInfo.getAppId());
        event.put(EventKeys.PACKAGE_NAME, AppContext.getPackageName());
        String channel = !TextUtils.isEmpty(eventInfo.getChannel()) ? eventInfo.getChannel() : iiii11I1_2.i111i1iI(new byte[]{}, 142);
        event.put(EventKeys.CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        event.put(EventKeys.MODE, mode.getType());
        event.put(EventKeys.STORED_VALUE, FormatUtil.format(PreferenceUtil.getLastEventTime()));
        if (Logger.debugEnabled) {
            event.put(EventKeys.DEBUG, true);
        }
        event.put(EventKeys.PRIVACY, privacy.getState());
        event.put(EventKeys.DEVICE_TYPE, app.helper.DeviceInfo.getDeviceType());
        event.put(EventKeys.IS_TEST_MODE, isTestMode);
        // EVENT_SOURCE is written only by this overload, marking headers built from an EventInfo.
        event.put(EventKeys.EVENT_SOURCE, i111i1iI.i111i1iI(new byte[]{}, 29));
        return event;
    }

    /**
     * Reads the stored anonymous id and uid from preferences and writes them only as a pair, under
     * the same both-non-empty rule as the EventInfo overload; context is not used.
     */
    private static void putAccountInfo(JSONObject event, Context context) throws
            JSONException {
        String anonymousId = PreferenceUtil.getAnonymousId();
        String uid = PreferenceUtil.getUid();
        if (!TextUtils.isEmpty(anonymousId)
                && !TextUtils.isEmpty(uid)) {
            event.put(EventKeys.ANONYMOUS_ID, anonymousId);
            event.put(EventKeys.UID, uid);
        }
    }

    /**
     * For example a substitute of "" or null writes configuration.getPluginId(), while "p1" writes
     * "p1".
     */
    private static void putPluginId(JSONObject event, Configuration configuration,
                                    String substitutePluginId) throws JSONException {
        if (!TextUtils.isEmpty(substitutePluginId)) {
            event.put(EventKeys.PLUGIN_ID, substitutePluginId);
        } else {
            event.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Collects the same seven fields as EventData without checks; any field left unset keeps its
     * Java default, so type is 0 (TYPE_DEFAULT) and data is null, which makes isValid return
     * false.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String appKey;
        private String eventId;
        private int type;
        private JSONObject data;
        private long createTime;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        /**
         * Each call makes a new EventData from the builder's current values, so the builder can be
         * reused; the data object is shared by reference, not copied.
         */
        public EventData build() {
            return new EventData(this);
        }
    }

    private EventData(Builder builder) {
        this.timestamp = builder.timestamp;
        this.eventName = builder.eventName;
        this.appKey = builder.appKey;
        this.eventId = builder.eventId;
        this.type = builder.type;
        this.data = builder.data;
        this.createTime = builder.createTime;
    }

    /**
     * Leaves every field at its default; subclasses such as PendingEvent fill them through the
     * setters.
     */
    public EventData() {
        super();
    }

    /**
     * JSON key names used by buildEvent, each computed once when the class is loaded. The fields
     * are not final, so reassigning one changes the key in every event built afterwards.
     */
    public static class EventKeys {
        public static String EVENT = iiii11I1_2.i111i1iI(new byte[]{}, 182);
        public static String IMEI = iiii11I1_2.i111i1iI(new byte[]{}, 239);
        public static String OAID = i111i1iI.i111i1iI(new byte[]{}, 82);
        public static String ALT_DEVICE_ID = iiii11I1_2.i111i1iI(new byte[]{}, 185);
        public static String AD_ID = iiii11I1_2.i111i1iI(new byte[]{}, 196);
        public static String ALT_AD_ID = i111i1iI.i111i1iI(new byte[]{}, 83);
        public static String IDENTIFIER = i111i1iI.i111i1iI(new byte[]{}, 170);
        public static String MODEL = iiii11I1_2.i111i1iI(new byte[]{}, 5);
        public static String DEVICE = i111i1iI.i111i1iI(new byte[]{}, 153);
        public static String PLATFORM = iiii11I1_2.i111i1iI(new byte[]{}, 118);
        public static String OS_VERSION = iiii11I1_2.i111i1iI(new byte[]{}, 10);
        public static String SYSTEM_VERSION = iiii11I1_2.i111i1iI(new byte[]{}, 235);
        public static String BUILD_VERSION = i111i1iI.i111i1iI(new byte[]{}, 144);
        public static String APP_ID = i111i1iI.i111i1iI(new byte[]{}, 136);
        public static String APP_VERSION = iiii11I1_2.i111i1iI(new byte[]{}, 138);
        public static String PACKAGE_NAME = iiii11I1_2.i111i1iI(new byte[]{}, 4);
        public static String CHANNEL = i111i1iI.i111i1iI(new byte[]{}, 169);
        public static String TIMESTAMP = iiii11I1_2.i111i1iI(new byte[]{}, 8);
        public static String LOCALE = i111i1iI.i111i1iI(new byte[]{}, 31);
        public static String NETWORK_TYPE = i111i1iI.i111i1iI(new byte[]{}, 201);
        public static String BUILD_TYPE = iiii11I1_2.i111i1iI(new byte[]{}, 110);
        public static String PLUGIN_ID = iiii11I1_2.i111i1iI(new byte[]{}, 24);
        public static String SDK_VERSION = iiii11I1_2.i111i1iI(new byte[]{}, 58);
        public static String ANONYMOUS_ID = iiii11I1_2.i111i1iI(new byte[]{}, 167);
        public static String UID = i111i1iI.i111i1iI(new byte[]{}, 71);
        public static String REGION = i111i1iI.i111i1iI(new byte[]{}, 135);
        public static String MODE = iiii11I1_2.i111i1iI(new byte[]{}, 126);
        public static String STORED_VALUE = i111i1iI.i111i1iI(new byte[]{}, 15);
        public static String DEBUG = iiii11I1_2.i111i1iI(new byte[]{}, 28);
        public static String PRIVACY = iiii11I1_2.i111i1iI(new byte[]{}, 64);
        public static String DEVICE_TYPE = iiii11I1_2.i111i1iI(new byte[]{}, 87);
        public static String IS_AD = iiii11I1_2.i111i1iI(new byte[]{}, 52);
        public static String IS_TEST_MODE = iiii11I1_2.i111i1iI(new byte[]{}, 53);

        public static String EXTRA_FLAG = iiii11I1_2.i111i1iI(new byte[]{}, 17);

        public static String EVENT_SOURCE = iiii11I1_2.i111i1iI(new byte[]{}, 106);
    }
}
