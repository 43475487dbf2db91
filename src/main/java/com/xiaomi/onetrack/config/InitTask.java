/*
 * Reads an array of event entries from the payload and, for each event whose new interval exceeds
 * the stored one, posts a delayed message to ConfigManager's handler. Each entry is checked
 * against ConfigManager2's int config, ConfigManager.shouldRequest and ConfigManager's shared
 * enabled map. After posting, the map entry for that event is set to true, which blocks further
 * posts for it.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.codec.runtime.decoder.StringDecoder;
import protect.strings.codec.runtime.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InitTask implements Runnable {

    public final JSONObject payload;

    public InitTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 133));
        // A missing array leaves the task doing nothing beyond the first log line.
        JSONArray entries = payload.optJSONArray(StringDecoder2.decode(new byte[]{}, 78));
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject jsonObject = entries.optJSONObject(i);
                // A null element gives an empty name, which the isEmpty check below skips.
                String evt = jsonObject == null ? "" : jsonObject.optString(StringDecoder.decode(new byte[]{}, 50));
                Logger.debug(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 171) + evt);
                if (!TextUtils.isEmpty(evt)) {
                    int nextTime = jsonObject == null ? 0 : jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 52));
                    int currentInterval = ConfigManager2.getInstance().getIntConfig(evt);
                    boolean canRequest = ConfigManager.shouldRequest(evt);
                    // An event absent from the enabled map counts as not enabled.
                    boolean isNextEnabled = ConfigManager.getEnabled().containsKey(evt) && (Boolean) ConfigManager.getEnabled().get(evt);

                    Logger.debug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 253) + currentInterval + StringDecoder2.decode(new byte[]{}, 170) + nextTime + StringDecoder2.decode(new byte[]{}, 149) + canRequest + StringDecoder.decode(new byte[]{}, 64) + isNextEnabled);
                    // All four conditions must hold: stored 60 and next 120, with requests allowed
                    // and the event not yet enabled, posts a message; a next value of 60 or 0 does
                    // not.
                    if (nextTime > 0 && nextTime > currentInterval && canRequest && !isNextEnabled) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = evt;

                        // Random delay from 0 up to, but not including, 1,800,000 ms (30 minutes).
                        long offsetMs = (long) (Math.random() * (30 * 60 * 1000));
                        Logger.debug(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 186) + offsetMs + StringDecoder.decode(new byte[]{}, 243));
                        ConfigManager.getHandler().sendMessageDelayed(msg, offsetMs);
                        // Because the flag is set here, a duplicate event later in the same array
                        // fails the !isNextEnabled test, so only one message is posted for it.
                        ConfigManager.getEnabled().put(evt, true);
                    }
                }
            }
        }
    }
}
