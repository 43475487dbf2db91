/*
 * Reports ad events off the calling thread and attaches the ad's third-party monitor URLs to each
 * report. reportAsync queues a task on ThreadPools.executor. The task builds an AdAction from the
 * inherited trackerName, the event, the click position and the ad's pass-back value, then calls
 * sendMonitorUrls, then track. sendMonitorUrls picks the URL list of the ad that matches the
 * event. For clicks, fillUrlParams first rewrites each URL so that its JSON query parameter
 * carries the click coordinates converted from pixels to dp, using the context inherited from
 * AdEventTracker.
 */
package app.ad.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.analytics.AdAction;

import app.ids.DeviceUtils;
import app.helper.Logger;
import app.helper.ThreadPools;
import app.net.UrlUtils;
import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdMonitorReporter<T extends BaseAdInfo> extends AdEventTracker {

    public AdMonitorReporter(Context context, String adSource) {
        super(context, adSource);
    }

    /**
     * 异步流程执行上报
     */
    public void report(final AdEvent event, final T ad) {
        // Passes a null click position, so a CLICK reported this way gets null from
        // fillMonitorUrls and no click monitors are attached.
        reportAsync(event, ad, null);
    }

    /**
     * Returns null when either argument is null, which makes sendMonitorUrls skip attaching. Empty
     * entries are dropped, so three URLs with one empty give a list of two rewritten URLs.
     */
    public final List<String> fillMonitorUrls(ClickPosition clickPosition, List<String> clickMonitorUrls) {
        if (clickPosition == null || clickMonitorUrls == null) {
            return null;
        }
        List<String> positionUrls = new ArrayList<>();
        for (int i = 0; i < clickMonitorUrls.size(); i++) {
            String url = clickMonitorUrls.get(i);
            if (!TextUtils.isEmpty(url)) {
                positionUrls.add(fillUrlParams(url, clickPosition));
            }
        }
        return positionUrls;
    }

    /**
     * A null ad attaches nothing. Events other than the five handled below leave monitorUrls null,
     * so nothing is logged or added for them.
     */
    public void sendMonitorUrls(AdAction adAction, AdEvent event, ClickPosition clickPosition, T ad) {
        if (ad == null) {
            return;
        }
        List<String> monitorUrls = null;
        String monitorType = "";
        if (event == AdEvent.CLICK) {
            monitorType = StringDecoder.decode(new byte[]{}, 90);
            monitorUrls = fillMonitorUrls(clickPosition, ad.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            monitorType = StringDecoder2.decode(new byte[]{}, 155);
            monitorUrls = ad.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            monitorType = StringDecoder.decode(new byte[]{}, 119);
            monitorUrls = ad.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            monitorType = StringDecoder2.decode(new byte[]{}, 113);
            monitorUrls = ad.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            monitorType = StringDecoder.decode(new byte[]{}, 117);
            monitorUrls = ad.getFinishMonitorUrls();
        }
        // Empty lists are skipped as well, so addAdMonitor only receives at least one URL.
        if (monitorUrls != null && monitorUrls.size() > 0) {
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 153) + monitorType + StringDecoder2.decode(new byte[]{}, 178) + GsonHolder.getGson().toJson(monitorUrls));
            adAction.addAdMonitor(monitorUrls);
        }
    }

    /**
     * Rewrites the json query parameter of the url, putting the matching click position
     * field (converted by DeviceUtils) in place of each placeholder value, or -999.
     */
    public final String fillUrlParams(final String url, final ClickPosition clickPosition) {
        String paramsStr = null;
        try {
            // A parse failure leaves paramsStr null, and the URL is then returned unchanged.
            paramsStr = Uri.parse(url).getQueryParameter(StringDecoder.decode(new byte[]{}, 166));
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(paramsStr)) {
            return url;
        }
        Map<String, String> params = null;
        try {
            // Parsing into a LinkedHashMap keeps the keys in their order in the URL, so the
            // rewritten JSON lists them in the same order. Malformed JSON leaves params null and
            // returns the URL as is.
            params = GsonHolder.getGson().fromJson(paramsStr,
                    new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType());
        } catch (Exception ignored) {
        }
        if (params == null) {
            return url;
        }
        Map<String, String> newParams = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are left out of the rewritten JSON, not copied
            // through.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // -999 is written when the value contains none of the eight markers checked below.
            int realValue = -999;
            // The checks run in this order and the first marker found wins. A value containing
            // both the first and second markers therefore gets pxToDp of width, not height.
            if (value.contains(StringDecoder2.decode(new byte[]{}, 207))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.width);
            } else if (value.contains(StringDecoder2.decode(new byte[]{}, 44))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.height);
            } else if (value.contains(StringDecoder.decode(new byte[]{}, 10))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.screenX);
            } else if (value.contains(StringDecoder2.decode(new byte[]{}, 70))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.screenY);
            } else if (value.contains(StringDecoder2.decode(new byte[]{}, 61))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.downX);
            } else if (value.contains(StringDecoder2.decode(new byte[]{}, 76))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.downY);
            } else if (value.contains(StringDecoder2.decode(new byte[]{}, 162))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.upX);
            } else if (value.contains(StringDecoder2.decode(new byte[]{}, 20))) {
                realValue = DeviceUtils.pxToDp(context, clickPosition.upY);
            }
            // Every kept key gets a numeric string, so no placeholder text from the original value
            // reaches the output.
            newParams.put(key, String.valueOf(realValue));
        }
        String newParamsStr = "";
        try {
            // If encoding throws, the parameter is set to an empty string, not restored to its old
            // value.
            newParamsStr = URLEncoder.encode(GsonHolder.getGson().toJson(newParams), StringDecoder.decode(new byte[]{}, 123));
        } catch (Exception ignored) {
        }
        // UrlUtils.replaceParam puts the encoded JSON into the URL under the given parameter name.
        return UrlUtils.replaceParam(url, StringDecoder2.decode(new byte[]{}, 4), newParamsStr);
    }

    public void reportAsync(final AdEvent event, final T ad, final ClickPosition clickPosition) {
        // The ad and the click position are read later on an executor thread. A ClickPosition
        // changed after this call may therefore be reported with the new values.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                String adPassBack = ad != null ? ad.getAdPassBack() : null;
                AdAction adAction = buildAction(trackerName, event, clickPosition, adPassBack);
                // Monitor URLs are added to the action before track, so the tracked action already
                // carries them.
                sendMonitorUrls(adAction, event, clickPosition, ad);
                track(adAction);
            }
        });
    }
}
