/*
 * Builds and parses one ad request. loadAd stores the caller's context and ad info, records a
 * start time and calls findCached, which passes them to the inherited load. buildRequest assembles
 * a JSON body from device, app, ad and extras sections under decoded keys. parse turns the reply
 * into an AdResponse, and onResponseTime reports failed responses. Each step reports to
 * AnalyticsHelper under adInfo.name, so loadAd must set context and adInfo before any other method
 * reads them.
 */
package ad.request;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.json.AdResponse;
import ad.json.JsonPayload;
import app.http.api.ApiRequest;
import app.http.api.ApiResult;
import app.helper.GlobalContext;
import app.http.api.HttpResponse;
import app.util.ipc.DeviceInfoJson;
import app.helper.Logger;
import ad.analytics.AnalyticsHelper;
import strings.runtime.codec.support.decode.StringDecoder;
import strings.runtime.codec.support.decode.StringUnpacker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends ApiRequest<AdResponse> {
    /**
     * Set by loadAd and read by buildRequest, the build helpers and findCached, so it is null
     * until loadAd runs.
     */
    public Context context;
    /**
     * Supplies the name, status and token for the body and the name for every analytics event, so
     * those methods throw while it is null.
     */
    public JsonPayload adInfo;
    /**
     * Wall-clock milliseconds taken in loadAd, passed with the load-outcome and parse-failure
     * events.
     */
    public long startTime;

    public AdRequest(String url) {
        super(url);
    }

    @Override
    public String getName() {
        return StringUnpacker.decode(new byte[]{}, 189);
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = HttpRequest.a(url);

        request.a(HttpRequest.Method.POST);
        // Any exception while the body is built is logged, and the request is still returned with
        // whatever was set before the failure.
        try {
            // build post json
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, 80),
                    buildDeviceInfo());
            obj.put(StringDecoder.decode(new byte[]{}, 42),
                    DeviceInfoJson.getDeviceInfo(context));
            obj.put(StringDecoder.decode(new byte[]{}, 193),
                    DeviceInfoJson.getAppInfo(context));
            obj.put(StringUnpacker.decode(new byte[]{}, 188),
                    buildAdArray());
            obj.put(StringDecoder.decode(new byte[]{}, 170), buildExtras());
            // A second device section comes from a different DeviceInfoJson class and is keyed to
            // adInfo.token.
            obj.put(StringUnpacker.decode(new byte[]{}, 132), app.device.info2.DeviceInfoJson.create(context, adInfo.token));
            // The body is serialized once here, so later puts into obj would not reach the
            // request.
            request.b(StringDecoder.decode(new byte[]{}, 64), obj.toString());
            request.b(StringUnpacker.decode(new byte[]{}, 106), adInfo.name);
            // String.valueOf(2.1) yields the text "2.1".
            request.b(StringDecoder.decode(new byte[]{}, 165), String.valueOf(2.1));

            request.a(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 221));

            // The body and the request text are logged only in debug mode.
            if (GlobalContext.isDebugMode()) {
                Logger.logDebugObjects(StringUnpacker.decode(new byte[]{}, 124), StringUnpacker.decode(new byte[]{}, 216),
                        obj.toString());
                Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 121), StringUnpacker.decode(new byte[]{}, 95), request.toString());
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 103), e);
        }

        return request;
    }

    @Override
    public void onResponseTime(HttpResponse response, long time) {
        super.onResponseTime(response, time);
        // A null response is skipped. Only a non-null, unsuccessful one is logged and tracked,
        // with its status code appended to a decoded prefix; status 500, for example, gives that
        // prefix followed by "500".
        if (response != null && !response.isSuccess()) {
            Logger.logError(StringUnpacker.decode(new byte[]{}, 116), StringUnpacker.decode(new byte[]{}, 124));
            AnalyticsHelper.trackEvent(adInfo.name,
                    StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 203),
                    time, StringDecoder.decode(new byte[]{}, 12) + response.getStatusCode());
        }
    }

    @Override
    public AdResponse parse(String data) {
        try {
            AdResponse response = AdResponse.parse(data);
            // optBoolean falls back to true when the key is absent, so a successful reply without
            // that flag leaves analytics enabled. Null extras leave the setting unchanged.
            if (response.isSuccess() && response.getExtras() != null) {
                AnalyticsHelper.setEnabled(response.getExtras().optBoolean(StringUnpacker.decode(new byte[]{}, 83), true));
            }
            return response;
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 195), e);
            AnalyticsHelper.trackEvent(adInfo.name,
                    StringDecoder.decode(new byte[]{}, 40),
                    StringUnpacker.decode(new byte[]{}, 120),
                    startTime, e.getMessage());
        }
        return null;
    }

    public ApiResult<AdResponse> findCached() {
        // Depends on the context set by loadAd and passes two decoded arguments.
        return load(context, StringDecoder.decode(new byte[]{}, 116),
                StringUnpacker.decode(new byte[]{}, 40));
    }

    public final JSONObject buildExtras() {
        JSONObject ext = new JSONObject();
        try {
            // On failure the empty object is returned, so the extras section is still added to the
            // body.
            ext.put(StringUnpacker.decode(new byte[]{}, 65), StringUnpacker.decode(new byte[]{}, 58));
        } catch (Exception e) {
            // ignored: the extras object is optional
        }
        return ext;

    }

    public final JSONObject buildDeviceInfo() throws JSONException {
        // Adds one decoded key to the hardware info. A JSONException propagates to buildRequest's
        // catch, which skips the rest of the body.
        JSONObject obj = DeviceInfoJson.getHardwareInfo(context);
        obj.put(StringDecoder.decode(new byte[]{}, 6),
                StringDecoder.decode(new byte[]{}, 77));
        return obj;
    }

    public final JSONArray buildAdArray() {
        JSONArray array = new JSONArray();
        try {
            // The object is added to the array only after both puts succeed, so a failure yields
            // an empty array rather than a half-filled entry.
            JSONObject obj = new JSONObject();
            obj.put(StringUnpacker.decode(new byte[]{}, 241), adInfo.name);
            obj.put(StringUnpacker.decode(new byte[]{}, 199), adInfo.status);
            array.put(obj);
        } catch (Exception e) {
            Logger.logErrorWithError(StringUnpacker.decode(new byte[]{}, 244), StringUnpacker.decode(new byte[]{}, 91), e);
        }
        return array;
    }

    public ApiResult<AdResponse> loadAd(Context context, JsonPayload adInfo) {
        // These assignments must come before findCached, because the request methods read context
        // and adInfo.
        this.context = context;
        this.adInfo = adInfo;
        startTime = System.currentTimeMillis();
        // When the result is null, no event is tracked and null is returned.
        ApiResult<AdResponse> apiResult = findCached();
        // report the outcome of the load
        if (apiResult != null) {
            if (apiResult.isSuccess()) {
                AnalyticsHelper.trackEvent(this.adInfo.name,
                        StringUnpacker.decode(new byte[]{}, 255),
                        StringDecoder.decode(new byte[]{}, 224),
                        startTime, "");
            } else {
                // An unsuccessful result with a nonzero total reports that total as text, so a
                // total of 3 becomes "3". Otherwise the error's enum name is reported.
                if (apiResult.getData() != null && apiResult.getData().getTotal() != 0) {
                    AnalyticsHelper.trackEvent(this.adInfo.name,
                            StringUnpacker.decode(new byte[]{}, 54),
                            StringUnpacker.decode(new byte[]{}, 164),
                            startTime, "" + apiResult.getData().getTotal());
                } else {
                    AnalyticsHelper.trackEvent(this.adInfo.name,
                            StringDecoder.decode(new byte[]{}, 109),
                            StringUnpacker.decode(new byte[]{}, 145),
                            startTime, apiResult.getError().name());
                }
            }
        }

        return apiResult;
    }
}
