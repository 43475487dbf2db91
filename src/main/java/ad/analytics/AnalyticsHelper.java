/*
 * Reports ad and app events to the Xiaomi Analytics tracker as custom actions. trackEvent and
 * trackAdEvent each build an Action through buildAction, which records the event, label, category,
 * key, position id, sub-label and elapsed time, then calls addCommonParams to append the package
 * name, network type, session id and fixed values. track then checks the static enabled switch and
 * its inputs, and hands the tracker call to a shared executor. The single Analytics instance is
 * created when the class loads and is shared by every call.
 */
package ad.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.helper.DeviceInfo;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ThreadPools;
import app.net.NetworkUtils;
import app.task2.BackgroundTask;
import decoder.StringDecoder;
import decoder.StringDecoder2;

public final class AnalyticsHelper {
    public static Analytics analytics;
    /**
     * Starts true and is changed only through setEnabled; track reads it on the caller's thread,
     * so actions already queued before disabling are still sent.
     */
    public static boolean enabled = true;

    static {
        // Runs at class load, so GlobalContext must already hold a context before any member here
        // is first used.
        analytics = Analytics.getInstance(GlobalContext.getContext());
        analytics.setDebugOn(GlobalContext.isDebugMode());
    }

    public static LogEvent.IdType resolveIdType() {
        // The GUID id type is used only when the device region is listed; every other region gets
        // the default id type.
        return DeviceInfo.isListedRegion() ? LogEvent.IdType.TYPE_GUID : LogEvent.IdType.TYPE_DEFAULT;
    }

    public static Action buildAction(String event, String label, long startTime, Context context, String category, String key, String positionId, String subLabel) {
        // Time elapsed since the given start timestamp
        long interval = System.currentTimeMillis() - startTime;
        // With a startTime 1500 ms before now, the interval parameter is 1500; a startTime of 0
        // would record the current epoch millis instead.
        Action action = Actions.newCustomAction().addParam(StringDecoder2.decode(new byte[0], 214), category).addParam(StringDecoder2.decode(new byte[0], 221), event).addParam(StringDecoder2.decode(new byte[0], 60), label).addParam(StringDecoder2.decode(new byte[0], 145), interval).addParam(StringDecoder.decode(new byte[0], 128), key).addParam(StringDecoder2.decode(new byte[0], 26), positionId).addParam(StringDecoder.decode(new byte[0], 37), subLabel);
        addCommonParams(context, action);
        return action;
    }

    public static void trackEvent(String event, String label, String key, long startTime, String subLabel) {
        // The caller's label goes into buildAction's category slot, while the label and position
        // id are sent as empty strings.
        Action action = buildAction(event, "", startTime, GlobalContext.getContext(), label, key, "", subLabel);
        track(StringDecoder.decode(new byte[0], 252), action);
    }

    public static void track(String info, Action action) {
        if (!enabled) {
            return;
        }
        // A null action or an empty tracker name is logged as an error and the event is dropped.
        if (action == null || TextUtils.isEmpty(info)) {
            Logger.logError(StringDecoder.decode(new byte[0], 96), StringDecoder2.decode(new byte[0], 123));
            return;
        }
        // The tracker lookup and send run on ThreadPools.executor, so the caller never blocks on
        // analytics.
        ThreadPools.executor.execute(new BackgroundTask(StringDecoder2.decode(new byte[0], 200), StringDecoder2.decode(new byte[0], 41)) {
            @Override
            public void execute() throws Exception {
                // The id type is resolved when the task runs, not when the event was queued.
                AnalyticsHelper.getAnalytics().getTracker(info).track(StringDecoder.decode(new byte[0], 177), action, AnalyticsHelper.getIdType());
            }
        });
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static void trackAdEvent(String event, BaseAdInfo info, String category, String key, long startTime, String subLabel) {
        Context context = GlobalContext.getContext();
        String firstAssetUrl = info.getFirstAssetUrl();
        // info must be non-null; the label is the first asset URL and the position id is the ad id
        // as text.
        Action action = buildAction(event, firstAssetUrl, startTime, context, category, key, String.valueOf(info.getId()), subLabel);
        track(StringDecoder2.decode(new byte[0], 127), action);
    }

    public static void setEnabled(boolean ena) {
        enabled = ena;
    }

    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        // Two of these parameters always carry fixed decoded values, whatever the context.
        action.addParam(StringDecoder2.decode(new byte[0], 216), packageName).addParam(StringDecoder2.decode(new byte[0], 11), StringDecoder.decode(new byte[0], 199)).addParam(StringDecoder.decode(new byte[0], 64), NetworkUtils.getNetworkType(context)).addParam(StringDecoder.decode(new byte[0], 190), GlobalContext.getSessionId()).addParam(StringDecoder2.decode(new byte[0], 54), StringDecoder2.decode(new byte[0], 84));
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }
}
