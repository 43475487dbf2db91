/*
 * Runs ad-load requests on a shared executor with a cap on concurrent work, then turns each server
 * response into ad info objects or a failure callback. submit either starts a payload at once or
 * parks it in the pending queue; each started task runs performRequest on a pool thread, and its
 * finally block calls onFinished, which releases the slot and promotes the next waiting payload.
 * submit and onFinished both hold the instance lock while they touch the two queues. A successful
 * response goes through parseAdList, which builds one BaseAdInfo per item and copies the shared
 * extras into each through applyExtras.
 */
package ad.request;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ThreadPools;
import ad.error.AdErrorInfo;
import app.http.api.ApiResult;
import ad.json.AdResponse;
import ad.json.JsonPayload;
import protect.text.codec.strings.decode.StringDecoder;
import protect.text.codec.strings.decode.StringDecoder2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {
    /**
     * Payloads waiting for a free slot; onFinished takes them in first-in, first-out order with
     * poll.
     */
    public final Deque<JsonPayload> pendingQueue = new ArrayDeque<>();
    /**
     * Payloads already handed to the executor; submit compares its size against the cap of 10.
     */
    public final Deque<JsonPayload> runningQueue = new ArrayDeque<>();

    // Frees the slot of a finished request and starts the next pending one.
    public final synchronized void onFinished(JsonPayload payload) {
        runningQueue.remove(payload);
        if (pendingQueue.size() > 0) {
            // Example: with 10 running and 3 pending, one finish drops running to 9, then the
            // oldest pending payload brings it back to 10 and starts, leaving 2 pending.
            final JsonPayload nextRequest = pendingQueue.poll();
            runningQueue.add(nextRequest);
            startTask(nextRequest);
        }
    }

    // At most 10 requests run at once; the rest wait in the pending queue.
    public synchronized void submit(JsonPayload payload) {
        if (runningQueue.size() < 10) {
            runningQueue.add(payload);
            startTask(payload);
        } else {
            pendingQueue.add(payload);
        }
    }

    /**
     * Only hands the work to ThreadPools.executor; the request itself is done by performRequest.
     */
    public final void startTask(final JsonPayload payload) {
        ThreadPools.executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdRequester.this.performRequest(payload);
            }
        });
    }

    private void performRequest(JsonPayload payload) {
        try {
            ApiResult<AdResponse> response = AdRequestFactory.create().loadAd(GlobalContext.getContext(), payload);
            // The failure branches below tell apart three cases: no response at all, a nonzero
            // code inside the data, or any other unsuccessful result, which takes its code from
            // getError.
            if (response == null || !response.isSuccess() || !response.getData().hasData()) {
                String tag;
                String message;
                int error;
                AdErrorInfo errorInfo = new AdErrorInfo();
                if (response == null) {
                    tag = StringDecoder.decode(new byte[] {}, 178);
                    message = StringDecoder2.decode(new byte[] {}, 110);
                    // With no response, the code reported is whatever a new AdErrorInfo holds by
                    // default.
                    error = errorInfo.getErrorCode();
                }
                else if (response.getData() != null && response.getData().code != 0) {
                    error = response.getData().code;
                    String errorMsg = response.getData().getMessage();
                    // Server code 300255 is reported as error 2002 with a message built from the payload.
                    if (error == 300255) {
                        errorInfo.setErrorCode(2002);
                        errorMsg = formatUrl(payload.name, payload.token);
                    } else {
                        errorInfo.setErrorCode(error);
                    }
                    errorInfo.setErrorMsg(errorMsg);
                    tag = StringDecoder2.decode(new byte[] {}, 205);
                    message = StringDecoder2.decode(new byte[] {}, 205);
                }
                else {
                    errorInfo.setErrorCode(response.getError().value());
                    tag = StringDecoder.decode(new byte[] {}, 26);
                    message = StringDecoder.decode(new byte[] {}, 154);
                    error = errorInfo.getErrorCode();
                }
                Logger.logError(tag, message + error);
                payload.listener.onAdFailed(errorInfo);
                // Returning here still runs the finally block, so the slot is freed.
                return;
            }

            List<BaseAdInfo> list = parseAdList(response.getData());
            payload.listener.onAdsLoaded(list);
        } catch (Exception e) {
            AdErrorInfo errorInfo = new AdErrorInfo();
            // Only a message is set, so the error code stays at its default.
            errorInfo.setErrorMsg(StringDecoder2.decode(new byte[] {}, 145));
            payload.listener.onAdFailed(errorInfo);
            Logger.logErrorWithError(StringDecoder2.decode(new byte[] {}, 48),
                    StringDecoder.decode(new byte[] {}, 243), e);
        } finally {
            // Runs on success, failure and exception alike; without it the running queue would
            // stay full and later payloads would wait in the pending queue forever.
            onFinished(payload);
        }
    }

    public final List<BaseAdInfo> parseAdList(AdResponse data) {
        List<BaseAdInfo> result = new ArrayList<>();
        // Null or empty data gives an empty list, never null.
        if (data == null || !data.hasData()) {
            return result;
        }
        JSONArray items = data.getItems();
        JSONObject extras = data.getExtras();
        // A malformed item is logged and skipped, so the result can be shorter than the item
        // array.
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject adInfo = items.getJSONObject(i);
                BaseAdInfo info = GsonHolder.getGson().fromJson(adInfo.toString(), BaseAdInfo.class);
                applyExtras(extras, info);
                result.add(info);
            } catch (JSONException e) {
                Logger.logErrorWithError(StringDecoder.decode(new byte[] {}, 230),
                        StringDecoder.decode(new byte[] {}, 246), e);
            }
        }
        return result;
    }

    public final void applyExtras(JSONObject extra, BaseAdInfo info) {
        try {
            if (extra != null && info != null) {
                // optLong and optInt fall back to 0 when the key is absent or not a number, so
                // both values are then set to 0.
                long interval = extra.optLong(StringDecoder.decode(new byte[] {}, 236));
                int time = extra.optInt(StringDecoder.decode(new byte[] {}, 199));
                info.setRefreshInterval(interval);
                info.setCirculationMaxTime(time);
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[] {}, 221),
                    StringDecoder.decode(new byte[] {}, 176), e);
        }
    }

    public final String formatUrl(String mSpaceId, String type) {
        // Token "0" and token "1" each select a template around the space id; any other token,
        // including null, gives one fixed string.
        if (TextUtils.equals(type, String.valueOf(0))) {
            return StringDecoder2.decode(new byte[] {}, 249) + mSpaceId + StringDecoder.decode(new byte[] {}, 51);
        } else if (TextUtils.equals(type, String.valueOf(1))) {
            return StringDecoder.decode(new byte[] {}, 40) + mSpaceId + StringDecoder.decode(new byte[] {}, 57);
        } else {
            return StringDecoder2.decode(new byte[] {}, 138);
        }
    }
}
