/*
 * A lazily created singleton receives payloads through onResult and checks the network with
 * NetworkUtils. If there is no network, it reports failure to the payload's listener. Otherwise it
 * passes the payload to one shared AdRequester. A connection other than WiFi or 4G only logs a
 * warning. Exceptions are logged and not rethrown.
 */
package ad.listener;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.request.AdRequester;
import ad.json.JsonPayload;

import app.helper.GlobalContext;
import app.helper.Logger;
import ad.error.AdErrorInfo;
import app.net.NetworkUtils;

import text.decoder.StringDecoder;
import text.decoder.StringDecoder2;

/**
 * 数据加载器处理
 */
public class AdLoader implements AdListener {
    /**
     * One requester per loader, so the singleton shares it across all submissions.
     */
    public AdRequester requester = new AdRequester();
    /**
     * volatile lets other threads see a fully constructed instance under double-checked locking.
     */
    public static volatile AdLoader instance;

    /**
     * 获取加载器全局唯一实例
     */
    public static AdListener getInstance() {
        // The outer check skips the lock after creation; the inner check stops two threads that
        // both passed it from each creating an instance.
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(JsonPayload adPayload) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 93));
        try {
            final Context context = GlobalContext.getContext();

            if (!NetworkUtils.refreshNetState(context)) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 51));
                final AdErrorInfo adErrorInfo = new AdErrorInfo();
                adErrorInfo.setErrorMsg(StringDecoder2.decode(new byte[]{}, 59));
                // adPayload.listener must be non-null; otherwise the exception is caught below and
                // no failure callback reaches the caller.
                adPayload.listener.onAdFailed(adErrorInfo);
                return;
            }

            // 非 WiFi/4G 时只记录警告，仍继续请求
            boolean wifiOr4g = NetworkUtils.isAllowed(context, AdNetType.NETWORK_WIFI.value()) || NetworkUtils.isAllowed(context, AdNetType.NETWORK_4G.value());
            if (!wifiOr4g) {
                Logger.logWarning(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 38));
            }

            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 114));
            // Reached only after the network check passed.
            requester.submit(adPayload);
        } catch (Exception e) {
            // On this path the payload's listener is never notified.
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 71), e);
        }
    }
}
