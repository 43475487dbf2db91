/*
 * Assembles one JSONObject from four sections: the device JSON, the provider id, the value from
 * IdentifierReader, and a caller-supplied string. Each adder puts one value under its own decoded
 * key and swallows any exception. A failing section is therefore just absent while the others are
 * still added.
 */
package app.device.info2;

import android.content.Context;

import app.helper.IdentifierReader;

import codec.StringDecoder;
import codec.StringDecoder2;

import org.json.JSONObject;

public class DeviceInfoJson {
    public static JSONObject create(Context context, String deviceId) {
        JSONObject json = new JSONObject();
        addDeviceInfo(context, json);
        addDeviceId(context, json);
        addNetwork(context, json);
        addExtra(json, deviceId);
        return json;
    }

    public static void addDeviceInfo(Context context, JSONObject json) {
        String key = StringDecoder.decode(new byte[]{}, 232);
        try {
            json.put(key, DeviceIdProvider.buildDeviceJson(context));
        } catch (Exception e) { /* ignore */ }
    }

    public static void addDeviceId(Context context, JSONObject json) {
        String key = StringDecoder2.decode(new byte[]{}, 223);
        try {
            // getProviderId may return null. JSONObject.put with a null value removes the key, so
            // the entry is then omitted.
            json.put(key, DeviceIdProvider.getProviderId(context));
        } catch (Exception e) { /* ignore */ }
    }

    public static void addNetwork(Context context, JSONObject json) {
        String key = StringDecoder.decode(new byte[]{}, 85);
        try {
            json.put(key, IdentifierReader.readIdentifier(context));
        } catch (Exception e) { /* ignore */ }
    }

    public static void addExtra(JSONObject json, String extra) {
        try {
            String key = StringDecoder.decode(new byte[]{}, 94);
            // A null extra likewise leaves this key out, because put with null removes it.
            json.put(key, extra);
        } catch (Exception e) { /* ignore */ }
    }
}
