/*
 * Loads a single native ad and reports the result to the caller's load listener. loadAd stores the
 * listener and submits a request payload to the shared AdLoader. The loader's callbacks are moved
 * onto the main thread before handleAdList or notifyFailure runs. On success the first ad goes
 * through weight reporting, is bound to the SdkCallback helper and reaches the listener wrapped as
 * NativeAdData. bindInteraction then registers views on that same helper, so it belongs after a
 * successful load.
 */
package ad.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.helper.Logger;
import app.device.info.MainThread;
import ad.error.AdErrorInfo;
import ad.json.JsonPayload;
import ad.listener.AdLoader;
import ad.request.AdRequestListener;
import strings.codec.util.crypt.text.StringDecoder;
import strings.codec.util.crypt.text.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {

    /**
     * Created with the loader; handleAdList binds the loaded ad to it, and bindInteraction and
     * destroy both go through it.
     */
    public SdkCallback adHelper = new SdkCallback();
    /**
     * Set by loadAd and read by every success and failure path; when it is null, notification is
     * skipped.
     */
    public NativeAd.NativeAdLoadListener listener;

    /**
     * Static forwarders to the instance methods, for callers that hold a loader reference.
     */
    public static void dispatchAdList(final NativeAdLoader loader, final List<BaseAdInfo> adInfos) {
        loader.handleAdList(adInfos);
    }

    public static void dispatchError(final NativeAdLoader loader, final AdErrorInfo error) {
        loader.notifyFailure(error);
    }

    public void destroy() {
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    // Hands the DSP weights to the listener through reflection when its class matches
    public final void reportDspWeight(final BaseAdInfo adInfo) {
        final JSONArray weightArray = adInfo.getDspWeight();
        // An ad with no weight array only gets a debug log, and nothing is passed to the listener.
        if (weightArray == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 86),
                    StringDecoder.decode(new byte[]{}, 167));
        } else {
            try {
                // Reflection runs only when the listener's class text contains the expected
                // marker. Any lookup or invoke exception falls to the catch below and is logged,
                // so a weight problem never stops the load from completing.
                if (listener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 15))) {
                    final Class<?> targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 66));
                    final String methodName = StringDecoder2.decode(new byte[]{}, 74);
                    final Method method = targetClass.getMethod(methodName, JSONArray.class);
                    method.setAccessible(true);
                    method.invoke(listener, adInfo.getDspWeight());
                }
            } catch (final Exception ex) {
                Logger.logDebugWithError(StringDecoder.decode(new byte[]{}, 141),
                        StringDecoder.decode(new byte[]{}, 145), ex);
            }

        }
    }

    public final void notifyFailure(final AdErrorInfo error) {
        // With no listener registered, the failure is dropped silently.
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public final void handleAdList(final List<BaseAdInfo> adInfos) {
        BaseAdInfo adInfo = null;
        // Only the first ad is used; for a list of three ads, entries 1 and 2 are ignored.
        if (adInfos != null && adInfos.size() > 0) {
            adInfo = adInfos.get(0);
        }
        if (adInfo != null) {
            // Weights are reported before the success callback, so a matching listener sees them
            // first.
            reportDspWeight(adInfo);
            adHelper.bindAdInfo(adInfo);
            final NativeAdData nativeAd = new NativeAdData();
            nativeAd.setAdInfo(adInfo);
            if (listener != null) {
                listener.onAdLoadSuccess(nativeAd);
            }
        } else {
            // A null or empty list is reported as ERROR_2001 rather than as a success with no ad.
            notifyFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
        }
    }

    public void loadAd(final String adId, final NativeAd.NativeAdLoadListener loadListener) {
        this.listener = loadListener;
        final JsonPayload payload = new JsonPayload();
        payload.status = 1;
        payload.name = adId;
        // Native requests send token "1", while the template loader sends "0".
        payload.token = String.valueOf(1);
        payload.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adInfos) {
                // Both callbacks are posted to the main thread, so the listener and helper work
                // run there whatever thread AdLoader answers on.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(adInfos);
                    }
                });
            }

            @Override
            public void onAdFailed(final AdErrorInfo error) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(error);
                    }
                });
            }
        };
        // The request is submitted only after the listener field is set, so even an early callback
        // finds it.
        AdLoader.getInstance().onResult(payload);
    }

    public void bindInteraction(final View root, final NativeAd.NativeAdInteractionListener interactionListener) {
        // Uses the ad that handleAdList bound to adHelper, so it should follow onAdLoadSuccess.
        adHelper.registerInteraction(root, interactionListener);
    }

}
