/*
 * Gathers device identifiers and the SDK level for reporting. joinAllIds concatenates the list
 * from DeviceInfo.getImeiList with a decoded separator. buildDeviceJson puts that joined string,
 * the SDK level and two fixed values into a JSONObject. getProviderId asks a content provider for
 * a JSON payload and caches one string field from it. The static cachedId and queryAllowed fields
 * carry that state across calls without synchronization.
 */
package app.device.info2;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.helper.GlobalContext;
import app.helper.Logger;
import app.device.info.DeviceInfo;

import codec.StringDecoder;
import codec.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

public class DeviceIdProvider {
    /**
     * Holds the id from the last successful provider query. It stays null if the query failed or
     * the returned JSON was empty.
     */
    public static String cachedId;
    /**
     * Cleared just before the first provider query, so a failed query is never retried in this
     * process.
     */
    public static boolean queryAllowed = true;

    public static String joinAllIds(Context context) {
        String result = null;
        List<String> ids = DeviceInfo.getImeiList(context);
        // A null or empty list leaves result null. For example, ids ["a", "b"] produce "a" +
        // separator + "b".
        if (ids != null && ids.size() > 0) {
            boolean first = true;
            for (String id : ids) {
                if (first) {
                    first = false;
                    result = id;
                } else {
                    result = result + StringDecoder2.decode(new byte[]{}, 124) + id;
                }
            }
        }
        return result;
    }

    public static JSONObject buildDeviceJson(Context context) {
        JSONObject json = new JSONObject();
        // Any Throwable from a put stops the remaining puts. The partly filled object is still
        // logged and returned.
        try {
            json.put(StringDecoder.decode(new byte[]{}, 3), Build.VERSION.SDK_INT);
            json.put(StringDecoder.decode(new byte[]{}, 1), joinAllIds(context));
            json.put(StringDecoder2.decode(new byte[]{}, 70), 523);
            json.put(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 67));
        } catch (Throwable t) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 211), t);
        }
        // Only in debug mode is the whole object written to the log.
        if (GlobalContext.isDebugMode()) {
            String debugTag = StringDecoder2.decode(new byte[]{}, 90) + json.toString();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 139), debugTag);
        }
        return json;
    }

    public static String getProviderId(Context context) {
        // The provider is asked only once per process
        if (TextUtils.isEmpty(cachedId) && queryAllowed) {
            // Cleared before the query starts, so a later call after an exception returns the
            // still-null cachedId without asking again.
            queryAllowed = false;
            ContentResolver resolver = context.getContentResolver();
            ContentProviderClient client = null;
            try {
                Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 187));
                // acquireContentProviderClient returns null when no provider matches. client.call
                // then throws NullPointerException, which is caught below, leaving cachedId null.
                // A null Bundle result fails the same way.
                client = resolver.acquireContentProviderClient(uri);
                String bundleKey = StringDecoder.decode(new byte[]{}, 169);
                Bundle result = client.call(bundleKey, "", new Bundle());
                String jsonKey = StringDecoder.decode(new byte[]{}, 63);
                String json = result.getString(jsonKey);
                if (!TextUtils.isEmpty(json)) {
                    String idKey = StringDecoder2.decode(new byte[]{}, 4);
                    // getString throws JSONException when the field is missing, and that is
                    // handled by the same catch.
                    cachedId = new JSONObject(json).getString(idKey);
                }
            } catch (Exception e) {
                String tag = StringDecoder2.decode(new byte[]{}, 38);
                String msg = StringDecoder.decode(new byte[]{}, 128);
                Logger.logErrorWithError(tag, msg, e);
            } finally {
                if (client != null) {
                    // ContentProviderClient.close exists from API 24. Older releases use release
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return cachedId;
    }
}
