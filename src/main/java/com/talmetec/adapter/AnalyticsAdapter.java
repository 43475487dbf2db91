/*
 * Bridges an analytics provider interface to Umeng reporting. init logs and starts StatsReporter,
 * the pay overloads forward to UMGameAgent, and the lifecycle and simpler event overloads do
 * nothing. The keyed event overload renames the event id through a fixed lookup, copies the
 * caller's parameters, adds device identifiers, builds the final map with StatsReporter and sends
 * one or two events through MobclickAgent.
 */
package com.talmetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.deviceinfo.DeviceInfo;

import analytics.sdk.entry.StatsProvider;
import app.analytics.StatsReporter;
import app.device.info.LogUtils;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Set;

public class AnalyticsAdapter extends StatsProvider {

    private static final String TAG = null;

    @Override
    public boolean init(Context context) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 246));
        // The only setup this class performs; init returns true whatever happens here.
        StatsReporter.init(context);
        return true;
    }

    @Override
    public void event(Context context, String evtId, String evtLabel) {

    }

    @Override
    public void event(Context context, String evtId) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void pay(double cash, double coin, int playEvent) {
        // Arguments pass through unchanged, with no validation or conversion.
        UMGameAgent.pay(cash, coin, playEvent);
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int playEvent) {
        UMGameAgent.pay(cash, item, amount, price, playEvent);
    }

    @Override
    public void event(Context context, String evtId, HashMap<String, String> kvMap) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 40) + evtId);
        // map the incoming event id to its program event id, empty if unknown
        String macEvtId = "";
        // The first matching branch wins. An unmatched id leaves macEvtId empty, which sends the
        // event under its original id at the end. A null evtId throws NullPointerException here.
        if (evtId.equals(StringDecoder2.decode(new byte[]{}, 38))) {
            macEvtId = StringDecoder2.decode(new byte[]{}, 228);
        } else if (evtId.equals(StringDecoder2.decode(new byte[]{}, 185))) {
            macEvtId = StringDecoder.decode(new byte[]{}, 185);
        } else if (evtId.equals(StringDecoder.decode(new byte[]{}, 8))) {
            macEvtId = StringDecoder2.decode(new byte[]{}, 27);
        } else if (evtId.equals(StringDecoder.decode(new byte[]{}, 233))) {
            macEvtId = StringDecoder2.decode(new byte[]{}, 82);
        } else if (evtId.equals(StringDecoder.decode(new byte[]{}, 114))) {
            macEvtId = StringDecoder.decode(new byte[]{}, 41);
        } else if (evtId.equals(StringDecoder.decode(new byte[]{}, 250))) {
            macEvtId = StringDecoder.decode(new byte[]{}, 12);
        }

        // Raw map so values can be either String or Integer.
        HashMap newKvMap = new HashMap<>();
        Set<String> keys = kvMap.keySet();
        for (String key : keys) {
            // Entries under this one key are dropped rather than copied.
            if (StringDecoder.decode(new byte[]{}, 13).equals(key)) {
            } else {
                // kvMap.get returns the value stored for that key, which may itself be null.
                String value = kvMap.get(key);
                // numeric values of matching keys are stored as integers when they parse
                if (key.contains(StringDecoder2.decode(new byte[]{}, 175)) && !TextUtils.isEmpty(value)) {
                    // Integer.valueOf turns "42" into 42, while "4.5" or "abc" throws. The catch
                    // then keeps the original string, so a bad value never aborts the event.
                    try {
                        int vValue = Integer.valueOf(value);
                        newKvMap.put(key, vValue);
                    } catch (Exception e) {
                        newKvMap.put(key, value);
                    }
                } else {
                    newKvMap.put(key, value);
                }
            }
        }
        // Device identifiers are written after the caller's entries, so they replace any caller
        // value stored under the same key.
        newKvMap.put(StringDecoder.decode(new byte[]{}, 3), DeviceInfo.getAndroidId());
        newKvMap.put(StringDecoder.decode(new byte[]{}, 38), DeviceInfo.getSecondaryId());
        newKvMap.put(StringDecoder.decode(new byte[]{}, 14), DeviceInfo.getHashedIdB());
        // These two identifiers are added only when non-empty, so the key is absent rather than
        // blank.
        if (!TextUtils.isEmpty(DeviceInfo.getStoredOrFetchId())){
            newKvMap.put(StringDecoder.decode(new byte[]{}, 19), DeviceInfo.getStoredOrFetchId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredLabel())){
            newKvMap.put(StringDecoder.decode(new byte[]{}, 141), DeviceInfo.getStoredLabel());
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 95) + evtId + StringDecoder.decode(new byte[]{}, 214) + macEvtId + StringDecoder.decode(new byte[]{}, 82) + newKvMap.toString());
        // One parameter map built here is shared by every report below.
        HashMap evmap = StatsReporter.buildEventParams(newKvMap);
        if (macEvtId.length() > 0) {
            // Only for these three ids, an extra event is sent whose name joins a prefix, a caller
            // value and macEvtId. A missing caller key concatenates as the text "null".
            if(evtId.equals(StringDecoder2.decode(new byte[]{}, 39))||evtId.equals(StringDecoder.decode(new byte[]{}, 217))||evtId.equals(StringDecoder2.decode(new byte[]{}, 60))){
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 128) + kvMap.get(StringDecoder.decode(new byte[]{}, 163)) + StringDecoder.decode(new byte[]{}, 3) + macEvtId, evmap);
            }
            String fieldValue = kvMap.get(StringDecoder.decode(new byte[]{}, 59));
            // The name segment is a fixed string when macEvtId contains the marker. Otherwise it
            // is the caller's field value, which may be null.
            String namePart = macEvtId.contains(StringDecoder2.decode(new byte[]{}, 209))
                    ? StringDecoder.decode(new byte[]{}, 237) : fieldValue;
            MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 115) + kvMap.get(StringDecoder2.decode(new byte[]{}, 40)) + StringDecoder.decode(new byte[]{}, 110) + namePart + StringDecoder.decode(new byte[]{}, 200) + macEvtId, evmap);
        } else {
            // Unmapped ids are reported once, under the caller's own id.
            MobclickAgent.onEventObject(context, evtId, evmap);
        }
    }

}
