package analytics.sdk.entry;

import android.text.TextUtils;

import app.device.info.MmkvHelper;
import app.device.info.LogUtils;
import analytics.common.util.text.codec.StringDecoder;
import analytics.common.util.text.codec.TextDecoder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 不继承singleton机制
 */
public class EventReporter {
    public static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public final void countEvent(HashMap<String, String> params) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{},170),
                StringDecoder.decode(new byte[]{},246)+ params);
        String eventName = params.get(TextDecoder.decode(new byte[]{},179));
        String sdkTag = params.get(StringDecoder.decode(new byte[]{},112));
        if (!TextUtils.isEmpty(sdkTag) && !StringDecoder.decode(new byte[]{},27).equals(sdkTag)) {
            int todayEventCount = MmkvHelper.getInt(StringDecoder.decode(new byte[]{},90)+eventName,0)+1;
            MmkvHelper.putInt(StringDecoder.decode(new byte[]{},168)+eventName,todayEventCount);
        }
    }

    public EventRecorder.EventListener listener;

    public void setListener(EventRecorder.EventListener listener) {
        LogUtils.logInfo(TextDecoder.decode(new byte[]{},247),
                TextDecoder.decode(new byte[]{},172)+ listener);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public ArrayList<String> eventNames;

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
        int todayPageViewCount = MmkvHelper.getInt(TextDecoder.decode(new byte[]{},202)+ pageName,0)+1;
        MmkvHelper.putInt(StringDecoder.decode(new byte[]{},220)+ pageName,todayPageViewCount);
    }

    public void reportEvent(String eventName, HashMap<String, String> params) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{},141),
                TextDecoder.decode(new byte[]{},181)+eventName+StringDecoder.decode(new byte[]{},134) + params);
        if (TextDecoder.decode(new byte[]{},216).equals(eventName)) {
            if (params != null) {
                countPageView(params);
                countEvent(params);
                if (eventNames != null && eventNames.contains(eventName)) {
                    if (listener != null) {
                        listener.onEvent(eventName, params);
                    }
                }
            }
        }
    }
}
