/*
 * Keeps per-name trigger times in memory and daily counters in PrefsStore for reported events.
 * reportEvent stamps the time for every name it is given. Only one event name, matched against a
 * decoded constant and arriving with non-null params, goes further: that name runs countPageView,
 * then countEvent, then reaches the listener if the name is listed in eventNames. The two
 * getAdType getters read back the stored counters by the same key prefixes the counting methods
 * read.
 */
package analytics.sdk.entry;

import android.text.TextUtils;

import app.device.info.PrefsStore;
import app.device.info.LogUtils;
import analytics.common.util.text.codec.StringDecoder;
import analytics.common.util.text.codec.TextDecoder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 不继承singleton机制
 */
public class EventReporter {
    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }

    public static EventReporter instance;
    /**
     * Wall-clock milliseconds of the latest reportEvent call per name; a repeat report overwrites
     * the earlier time.
     */
    public final HashMap<String, Long> triggerTimes = new HashMap<>();

    /**
     * Creates the instance lazily on the first call, with no locking, and returns that same object
     * afterwards.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Takes the event name and an sdk tag from params; a missing event name still builds a key,
     * because Java concatenation turns null into "null".
     */
    public final void countEvent(HashMap<String, String> params) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{},170),
                StringDecoder.decode(new byte[]{},246)+ params);
        String eventName = params.get(TextDecoder.decode(new byte[]{},179));
        String sdkTag = params.get(StringDecoder.decode(new byte[]{},112));
        // An empty or missing tag, or the excluded tag value, leaves the counter untouched.
        if (!TextUtils.isEmpty(sdkTag) && !StringDecoder.decode(new byte[]{},27).equals(sdkTag)) {
            // Reads the stored count with a default of 0 and adds one, so a stored 2 becomes 3 and
            // a first call gives 1.
            int todayEventCount = PrefsStore.getInt(StringDecoder.decode(new byte[]{},90)+eventName,0)+1;
            PrefsStore.putInt(StringDecoder.decode(new byte[]{},168)+eventName,todayEventCount);
        }
    }

    public EventListener listener;

    /**
     * A null listener is ignored and the earlier one stays, so this method cannot clear it.
     */
    public void setListener(EventListener listener) {
        LogUtils.logInfo(TextDecoder.decode(new byte[]{},247),
                TextDecoder.decode(new byte[]{},172)+ listener);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public ArrayList<String> eventNames;

    /**
     * A null or empty list is ignored; otherwise the caller's list is stored by reference, not
     * copied.
     */
    public void setEventNames(ArrayList<String> eventNames) {
        LogUtils.logInfo(TextDecoder.decode(new byte[]{},110),
                TextDecoder.decode(new byte[]{},88)+ eventNames);
        if (eventNames != null && eventNames.size() > 0) {
            this.eventNames = eventNames;
        }
    }

    public final void countPageView(HashMap<String, String> params) {
        LogUtils.logInfo(TextDecoder.decode(new byte[]{},93),
                StringDecoder.decode(new byte[]{},137)+ params);
        String pageName = params.get(TextDecoder.decode(new byte[]{},210));
        // Same read-plus-one scheme as countEvent, keyed by the page name taken from params, with
        // no tag check.
        int todayPageViewCount = PrefsStore.getInt(TextDecoder.decode(new byte[]{},202)+ pageName,0)+1;
        PrefsStore.putInt(StringDecoder.decode(new byte[]{},220)+ pageName,todayPageViewCount);
    }

    public void reportEvent(String eventName, HashMap<String, String> params) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{},141),
                TextDecoder.decode(new byte[]{},181)+eventName+StringDecoder.decode(new byte[]{},134) + params);
        // Stamped before any filter, so isEventTriggered turns true for every reported name, even
        // ones that are not counted.
        triggerTimes.put(eventName, System.currentTimeMillis());
        if (TextDecoder.decode(new byte[]{},216).equals(eventName)) {
            if (params != null) {
                countPageView(params);
                // The listener is notified only after both counters have been updated.
                countEvent(params);
                if (eventNames != null && eventNames.contains(eventName)) {
                    if (listener != null) {
                        listener.onEvent(eventName, params);
                    }
                }
            }
        }
    }

    public boolean isEventTriggered(String eventName) {
        return triggerTimes.containsKey(eventName);
    }

    public long getEventTriggerNewTime(String eventName) {
        Long time = triggerTimes.get(eventName);
        // Returns 0 for a name that was never reported.
        return time == null ? 0 : time;
    }

    // shows of an ad type, as countPageView counts them
    public int getAdTypeDisplayCount(String adType) {
        return PrefsStore.getInt(TextDecoder.decode(new byte[]{},202)+ adType,0);
    }

    // shows of an ad type other than the excluded sdk tag, as countEvent counts them
    public int getAdTypeDisplayIgnoreAdOutsideCount(String adType) {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{},90)+ adType,0);
    }
}
