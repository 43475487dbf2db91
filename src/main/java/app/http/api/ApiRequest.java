/*
 * Runs one API call: a subclass builds the HTTP request, and doLoad passes a generated device id
 * and any caller parameters to it, signs it with the placement id and sign key, sends it through a
 * RequestExecutor and maps the body to an ApiResult. placementId and signKey are stored on the
 * instance before signRequest reads them, so loads running at the same time on one instance would
 * share them. Exceptions during the call become an EXCEPTION result instead of propagating.
 */
package app.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.helper.IdGenerator;
import app.helper.Logger;
import app.io.StreamUtils;
import app.net.UrlParams;

import text.decoder.StringDecoder;
import text.decoder.StringDecoder2;

import org.json.JSONObject;

import java.util.Iterator;

public abstract class ApiRequest<T extends ApiResponse> {

    public final String url;
    public String placementId;
    public String signKey;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw here.
     */
    public ApiRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 228));
        }
        this.url = url;
        System.currentTimeMillis();
    }

    public abstract String getName();

    public abstract HttpRequest buildRequest();

    /**
     * Hook given the response and the millisecond time taken just before execute; the default
     * ignores both.
     */
    public void onResponseTime(HttpResponse response, long startTime) {
    }

    public abstract T parse(String json);

    public final ApiResult<T> load(Context context, String placementId, String signKey) {
        return load(context, placementId, signKey, null);
    }

    /**
     * A new HttpClient acts as the executor for each call; doLoad accepts any RequestExecutor
     * instead.
     */
    public final ApiResult<T> load(Context context, String placementId, String signKey, JSONObject params) {
        HttpClient httpClient = new HttpClient();
        return doLoad(httpClient, context, placementId, signKey, params);
    }

    public final ApiResult<T> doLoad(RequestExecutor executor, Context context, String placementId, String signKey, JSONObject params) {
        try {
            // These must be set before signRequest, which reads the fields rather than taking
            // arguments.
            this.placementId = placementId;
            this.signKey = signKey;
            final HttpRequest request = appendCommonParams(buildRequest());
            // Caller params go in after the device id and before signing, so the signature is
            // computed after them; a null request from buildRequest skips this step.
            if (params != null && request != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    request.b(key, params.optString(key));
                }
            }
            signRequest(request);
            Logger.logInfo(getLogTag(), StringDecoder2.decode(new byte[]{}, 156) + request.toString());
            long start = System.currentTimeMillis();
            HttpResponse response = executor.execute(request);
            onResponseTime(response, start);
            return handleResponse(response);
        } catch (Exception e) {
            Logger.logErrorWithError(getLogTag(), StringDecoder2.decode(new byte[]{}, 152), e);
            return ApiResult.ofError(Error.EXCEPTION);
        }
    }

    /**
     * Checks run in order: empty body gives NULL_RESPONSE, null parse gives INVALID_RESPONSE, a
     * nonzero code gives SERVER, and no data gives NO_CONTENT. The last two keep the parsed
     * response. For example, code 0 with hasData false returns data plus NO_CONTENT, which
     * ApiResult still reports as not successful.
     */
    public final ApiResult<T> handleResponse(HttpResponse response) {
        String body = readBody(response);
        if (TextUtils.isEmpty(body)) {
            Logger.logWarning(getLogTag(), StringDecoder2.decode(new byte[]{}, 163));
            return ApiResult.ofError(Error.NULL_RESPONSE);
        }
        T result = parse(body);
        if (result == null) {
            Logger.logWarning(getLogTag(), StringDecoder2.decode(new byte[]{}, 158));
            return ApiResult.ofError(Error.INVALID_RESPONSE);
        }
        if (!result.isSuccess()) {
            Logger.logWarning(getLogTag(), StringDecoder.decode(new byte[]{}, 204) + result.getMessage());
            return ApiResult.ofDataError(result, Error.SERVER);
        }
        if (!result.hasData()) {
            Logger.logWarning(getLogTag(), StringDecoder2.decode(new byte[]{}, 55));
            return ApiResult.ofDataError(result, Error.NO_CONTENT);
        }
        return ApiResult.ofData(result);
    }

    public final String getLogTag() {
        return getName() + StringDecoder.decode(new byte[]{}, 71) + StringDecoder.decode(new byte[]{}, 153);
    }

    public final HttpRequest appendCommonParams(HttpRequest request) {
        if (request == null) {
            return null;
        }
        String deviceId = getDeviceId();
        request.b(StringDecoder.decode(new byte[]{}, 216), deviceId);
        return request;
    }

    public final String getDeviceId() {
        return IdGenerator.generateId();
    }

    /**
     * Returns null for a missing response, a missing body or a null read; the bytes are decoded
     * with the platform default charset.
     */
    public final String readBody(HttpResponse response) {
        if (response != null && response.getBody() != null) {
            byte[] origin = StreamUtils.readBytes(response.getBody());
            if (origin == null) {
                return null;
            }
            String stringData = new String(origin);
            Logger.logInfo(getLogTag(), String.format(StringDecoder2.decode(new byte[]{}, 135), stringData));
            return stringData;
        }
        return null;
    }

    public final void signRequest(HttpRequest request) {
        if (request == null) {
            Logger.logWarning(getLogTag(), StringDecoder.decode(new byte[]{}, 165));
            return;
        }
        // With an empty placementId or signKey, signing is skipped with only a warning and the
        // request is sent unsigned.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(signKey)) {
            Logger.logWarning(getLogTag(), StringDecoder.decode(new byte[]{}, 56));
            return;
        }
        // placementId is passed to the request before UrlParams.sign reads from it, so the
        // signature is computed after it.
        request.b(StringDecoder2.decode(new byte[]{}, 110), placementId);
        String signature = UrlParams.sign(request.c(), request.e(), request.f(), signKey);
        request.b(StringDecoder2.decode(new byte[]{}, 39), signature);
    }
}
