/*
 * Collects analytics events, enriches them, stores them in a local cache and uploads them in
 * batches, and also measures how long certain activities stay open. reportEvent first offers each
 * event to handleSpecialEvent, which can consume it; otherwise it adds extra and common
 * parameters, passes the map to SessionCache, stores it as JSON in ReportCache and uploads once 30
 * records are cached. init must run before events flow, because it stores the context and starts
 * the config, time sync, cache and worker components in a fixed order. The activity callbacks time
 * the span from the first create or foreground of an IBase activity until it pauses.
 */
package app.analytics.event;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.analytics.AnalyticsService;
import app.device.info.TimeSyncer;
import app.device.info.PrefsStore;
import app.device.info.LogUtils;
import app.helper.TimeUtils;
import app.settings.store.ConfigStore;
import app.db.ReportCache;
import app.common.codec.StringDecoder;
import app.common.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventReporter {

    /**
     * Created lazily on the first getInstance call.
     */
    public static EventReporter instance;
    public Context context;
    /**
     * A value of 0 means no measurement is open: it is set only while it is 0 and cleared by
     * onActivityPaused.
     */
    public long activityStartTime = 0;
    /**
     * Overwritten on every onAppForeground call.
     */
    public long lastResumeTime = 0;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Synchronized so that one event's insert and count check complete before another event starts
     * them; every Throwable is caught, so callers never see a failure.
     */
    public synchronized void reportEvent(String eventName, Map<String, Object> params) {
        try {
            if (handleSpecialEvent(eventName, params)) {
                return;
            }

            // A non-null map is changed in place, so the caller's own map also receives the common
            // parameters.
            Map<String, Object> finalParams = params != null ? params : new HashMap<>();

            if (StringDecoder.decode(new byte[]{}, 182).equals(eventName)
                    || StringDecoder2.decode(new byte[]{}, 216).equals(eventName)) {
                // These config parameters are merged before addCommonParams, so a common key of
                // the same name overwrites them.
                Map<String, Object> reportParams = ConfigStore.getInstance().buildReportParams(eventName, 0);
                finalParams.putAll(reportParams);
            }

            addCommonParams(eventName, finalParams);

            // SessionCache receives the fully enriched map before it is turned into JSON.
            SessionCache.getInstance().onEvent(eventName, finalParams);
            String paramsJson = new JSONObject(finalParams).toString();

            ReportCache.getInstance().insertRecord(eventName, paramsJson);
            // upload once enough records are cached
            if (ReportCache.getInstance().getRecordCount() >= 30) {
                ReportCache.getInstance().uploadRecords();
            }
        } catch (Throwable e) {e.printStackTrace();}
    }

    /**
     * Each call increments two persistent counters by 1, so every event that reaches this step
     * uses up a counter value. The extra params are added last and overwrite any common key with
     * the same name.
     */
    public void addCommonParams(String eventName, Map<String, Object> params) {

        params.put(StringDecoder2.decode(new byte[]{}, 35), eventName);

        params.put(StringDecoder2.decode(new byte[]{}, 102), TimeSyncer.getInstance().now().getTime());

        params.put(StringDecoder2.decode(new byte[]{}, 1), UUID.randomUUID().toString());
        params.put(StringDecoder.decode(new byte[]{}, 229),
                ConfigStore.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 123), 1));

        params.put(StringDecoder2.decode(new byte[]{}, 179),
                ConfigStore.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 242), 1));
        params.put(StringDecoder.decode(new byte[]{}, 238), TimeSyncer.getInstance().synced ? 1 : 0);
        params.put(StringDecoder2.decode(new byte[]{}, 50), TimeSyncer.getInstance().elapsedRealtime());

        HashMap<String, Object> extraParams = ConfigStore.getInstance().extraParams;
        if (extraParams != null && extraParams.size() > 0) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 53),
                    StringDecoder.decode(new byte[]{}, 5) + extraParams);
            params.putAll(extraParams);
        }
    }

    /**
     * Returning true means the event is consumed and reportEvent stops. The checks run in order:
     * state 0 drops every event, then the stored user id test, then RemoteConfig list membership.
     */
    public boolean handleSpecialEvent(String eventName, Map<String, Object> params) {
        if (ConfigStore.getInstance().getState() == 0) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 149));
            return true;
        }

        String userId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 254), "");
        if (StringDecoder2.decode(new byte[]{}, 67).equals(userId) && !RemoteConfig.getInstance().isBlocked(eventName)) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 89),
                    eventName + StringDecoder2.decode(new byte[]{}, 96) + userId + StringDecoder.decode(new byte[]{}, 55));
            return true;
        }
        int index = RemoteConfig.getInstance().indexOfList(eventName);

        // An index of -1 means the event is not listed; a listed event is passed to RemoteConfig
        // with its original, unenriched params.
        if (index != -1) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 207),
                    StringDecoder2.decode(new byte[]{}, 220) + eventName + StringDecoder.decode(new byte[]{}, 34) + params);
            RemoteConfig.getInstance().recordEvent(index, eventName, params);
            return true;
        }
        return false;
    }

    /**
     * The start time is kept if a measurement is already open, so a second resume does not restart
     * the timing.
     */
    public void onAppForeground() {
        lastResumeTime = TimeSyncer.getInstance().now().getTime();
        if (activityStartTime == 0) {
            activityStartTime = TimeSyncer.getInstance().now().getTime();
        }
    }

    public void onActivityCreated(Activity activity) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 33),
                StringDecoder.decode(new byte[]{}, 151) + activity.getLocalClassName());
        // Only IBase activities start or end a measurement; other activities are only logged.
        if (activity instanceof IBase) {
            if (activityStartTime == 0) {
                activityStartTime = TimeSyncer.getInstance().now().getTime();
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 68),
                StringDecoder.decode(new byte[]{}, 125) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 157),
                    StringDecoder.decode(new byte[]{}, 196) + activityStartTime);
            // The start time is read and cleared together under this lock.
            synchronized (this) {
                if (activityStartTime > 0) {
                    // Example: a start 90000 ms before now gives 90000. A zero or negative result,
                    // such as after the clock moves back, is dropped, but the start time is still
                    // cleared.
                    int duration = (int) (TimeSyncer.getInstance().now().getTime() - activityStartTime);
                    activityStartTime = 0;
                    if (duration > 0) {
                        SessionCache.getInstance().report(duration);
                    }
                }
            }
            // This runs on every IBase pause, whatever the number of cached records.
            ReportCache.getInstance().uploadRecords();
        }
    }

    public void putStoredString(String value) {
        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 142), value);
    }

    /**
     * These params are merged into every event by addCommonParams.
     */
    public void updateParams(Map<String, Object> params) {
        ConfigStore.getInstance().setExtraParams(params);
    }

    /**
     * If any step throws, the remaining steps are skipped and the error is only logged.
     */
    public void init(Context context) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 132));
        this.context = context;
        try {
            ConfigStore.getInstance().setIntValue(StringDecoder.decode(new byte[]{}, 135), 0);
            RemoteConfig.getInstance().load();
            TimeSyncer.getInstance().sync();
            ReportCache.getInstance().init(context);
            ConfigStore.getInstance().loadExtraParams();
            AnalyticsService.getInstance().start();
            SessionCache.getInstance().start();
            EventWorker.getInstance().start();
            ConfigStore.getInstance().fetchRemoteConfig();
            ConfigStore.getInstance().scheduleUpdate();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 195) + e);
        }
    }

    public void reportResult(int code, String message, String extra) {
        HashMap<String, Object> params = SessionCache.getInstance().buildParams(code, message, extra);
        // This goes through the full reportEvent path, including the special-event checks.
        reportEvent(StringDecoder.decode(new byte[]{}, 219), params);
    }

    public void flushConfig() {
        ConfigStore.getInstance().saveExtraParams();
    }

    public void runWorker() {
        EventWorker.getInstance().execute();
    }

    public void recordFirstTime() {
        // The time is written only when the stored value is 0, which is the default when nothing
        // is stored.
        if (PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 219), 0L) == 0L) {
            PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 169), TimeSyncer.getInstance().now().getTime());
        }
    }

    public void setEventParams(String key, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(key, params);
    }

    public void applyConfig(String config) {
        ConfigStore.getInstance().applyRemoteSettings(config);
    }

    /**
     * Returns one of two fixed strings. A missing stored time reads as 0, so the elapsed time is
     * at least a day and the first string is returned.
     */
    public String getDayState() {
        // at least one day since the stored time
        if (TimeSyncer.getInstance().now().getTime()
                - PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 93), 0L) >= TimeUtils.MILLIS_PER_DAY) {
            return StringDecoder.decode(new byte[]{}, 222);
        }
        return StringDecoder.decode(new byte[]{}, 241);
    }
}
