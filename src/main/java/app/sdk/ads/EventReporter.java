/*
 * Sends analytics events through EventTracker and posts plain HTTP requests in the background.
 * postAsync posts an empty text body on the ExecutorManager and gives the response body to a
 * Callback. The report overloads funnel into the three-argument form, which copies the parameters
 * and tracks the event. reportLaunchStage keeps static state (the highest stage and the
 * first-launch time) so that each stage sends one timing event per process, in rising order.
 */
package app.sdk.ads;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventTracker;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;
import app.net.http.ApiClient;
import app.net.http.HttpResponse;
import app.device.info.LogUtils;
import app.device.info.PrefsStore;
import app.device.info.UsageTimer;
import app.task.ExecutorManager;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

    /**
     * Invoked from inside the posted Runnable, so it runs wherever ExecutorManager runs its tasks,
     * not on the caller's thread.
     */
    public interface Callback {
        void onResult(String resultString);
    }

    /**
     * Zero means unset; reportLaunchStage fills it on the first stage it accepts, and
     * getFirstLaunchMillis returns it.
     */
    public static long firstLaunchMillis;
    /**
     * Starting at -1 lets stage 0 or higher through on the first call.
     */
    public static int currentStage = -1;

    public static void postAsync(final String path, final Callback callback) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 218) + path);
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ApiClient apiClient = new ApiClient();
                HttpResponse response = apiClient.postText(path, "");
                // Only status 200 counts as success; any other code hands the callback an empty
                // string, the same as a successful empty body.
                if (response.getCode() == 200) {
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 168) + response.getBody());
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 117));
                }
            }
        });
    }


    public static void report(String strEventName, Map<String, String> customMap, boolean deferred) {
        // Copying into a fresh HashMap turns a null customMap into empty params and gives the
        // tracker a HashMap whatever map type the caller passed.
        HashMap<String, String> params = new HashMap<String, String>();
        if (customMap != null) {
            for (String key : customMap.keySet()) {
                params.put(key, customMap.get(key));
            }
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 190) + strEventName);
        EventTracker.trackEvent(strEventName, params);
    }

    public static void report(String strEventName, Map<String, String> customMap) {
        report(strEventName, customMap, false);
    }

    /**
     * The event name doubles as the key, so report("x", "y") tracks event x with {x: y}.
     */
    public static void report(String strEventName, String customValue) {
        ArrayMap<String, String> customArrayMap = new ArrayMap<String, String>(1);
        customArrayMap.put(strEventName, customValue);
        report(strEventName, customArrayMap);
    }

    public static void reportLaunchStage(int stage) {
        // Stages only move forward: after stage 2, calls with 1 or 2 return at once, so each stage
        // reports at most once while these statics live.
        if (stage <= currentStage) {
            return;
        }

        currentStage = stage;
        // The baseline is taken at the first accepted stage, so that stage reports a duration near
        // 0.
        if (firstLaunchMillis == 0) {
            firstLaunchMillis = System.currentTimeMillis();
        }

        String eventName = "";

        // Only stages 1 to 3 map to names; any other stage still advances currentStage but sends
        // nothing.
        switch (currentStage) {
            case 1:
                eventName = StringDecoder2.decode(new byte[]{}, 192);
                break;
            case 2:
                eventName = StringDecoder2.decode(new byte[]{}, 48);
                break;
            case 3:
                eventName = StringDecoder2.decode(new byte[]{}, 17);
                break;
        }

        if (eventName.length() > 0) {
            ArrayMap<String, String> customArrayMap = new ArrayMap<String, String>(1);
            customArrayMap.put(StringDecoder.decode(new byte[]{}, 170), Build.CPU_ABI);

            // 耗时上限10分钟，按100ms取整
            long millis = System.currentTimeMillis() - firstLaunchMillis;
            // Durations are capped at 600000 ms and otherwise rounded down to 100 ms: 12345
            // becomes 12300, 700000 becomes 600000, and a negative gap from a clock change becomes
            // -1.
            if (millis > 10 * 60 * 1000) {
                millis = 10 * 60 * 1000;
            } else {
                if (millis < 0) {
                    millis = -1;
                } else {
                    millis = millis / 100 * 100;
                }
            }
            customArrayMap.put(StringDecoder.decode(new byte[]{}, 189), "" + millis);

            // One stage name also triggers an extra event, sent first with the same parameters.
            if (eventName.equals(StringDecoder2.decode(new byte[]{}, 77))) {
                report(StringDecoder.decode(new byte[]{}, 9), customArrayMap);
            }
            report(eventName, customArrayMap);

            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 60))) {
                int value = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 17), 0);
                // A stored 0 (also the default when absent) allows a one-off report; 1 is written
                // before that report is sent.
                if (value == 0) {
                    long millisSinceFirstLaunch = UsageTimer.shared().millisSinceFirstLaunch();
                    Map<String, String> customMap = new HashMap<String, String>();
                    customMap.put(StringDecoder.decode(new byte[]{}, 52), "" + millisSinceFirstLaunch);

                    PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 246), 1);
                    report(StringDecoder2.decode(new byte[]{}, 140), customMap);
                }
            }
        }
    }


    /**
     * Uses the name as both the event and its single value.
     */
    public static void report(String strEventName) {
        report(strEventName, strEventName);
    }

    public static long getFirstLaunchMillis() {
        return firstLaunchMillis;
    }
}
