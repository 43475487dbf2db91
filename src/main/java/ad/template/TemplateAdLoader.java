/*
 * Loads a template ad and later renders it into a container the caller supplies. loadAd stores the
 * listener and submits a payload to the shared AdLoader. Its callback takes the first ad, reports
 * DSP weights, then stores the ad and signals onAdLoaded; otherwise it reports a failure. Unlike
 * the native loader, these callbacks run on whatever thread AdLoader uses, with no hop to the main
 * thread. The adInfo field links the two phases: bindInteraction passes it to SdkCallback.render,
 * so rendering needs a prior successful load.
 */
package ad.template;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import adsdk.mimo.engine.internal.core.template.render.SdkCallback;
import app.helper.Logger;
import ad.error.AdErrorInfo;
import ad.json.JsonPayload;
import ad.listener.AdLoader;
import ad.request.AdRequestListener;
import strings.codec.util.crypt.text.StringDecoder;
import strings.codec.util.crypt.text.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

    /**
     * Render helper used by bindInteraction and released by destroy.
     */
    public SdkCallback adHelper = new SdkCallback();
    public TemplateAd.TemplateAdLoadListener listener;
    /**
     * Set only by handleAdInfo. It stays null until a load succeeds, and each later successful
     * load replaces it.
     */
    public BaseAdInfo adInfo;

    /**
     * Static forwarders that let the anonymous request listener in loadAd reach this loader's
     * instance methods.
     */
    public static void dispatchLoaded(final TemplateAdLoader loader, final BaseAdInfo adInfo) {
        loader.handleAdInfo(adInfo);
    }

    public static void dispatchWeight(final TemplateAdLoader loader, final BaseAdInfo adInfo) {
        loader.reportDspWeight(adInfo);
    }

    public static void dispatchFailure(final TemplateAdLoader loader, final AdErrorInfo error) {
        loader.notifyFailure(error);
    }

    public final void handleAdInfo(final BaseAdInfo ad) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 111),
                StringDecoder.decode(new byte[]{}, 241));
        // The ad is kept here rather than handed over. Because onAdLoaded carries no data, the
        // caller must call bindInteraction to show it.
        adInfo = ad;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void destroy() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 148),
                StringDecoder.decode(new byte[]{}, 75));
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    // Hands the DSP weights to the listener through reflection when its class matches
    public final void reportDspWeight(final BaseAdInfo adInfo) {
        final JSONArray weightArray = adInfo.getDspWeight();
        // An ad with no weight array only gets a debug log.
        if (weightArray == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 80),
                    StringDecoder.decode(new byte[]{}, 7));
        } else {
            try {
                // Reflective delivery is tried only for a listener whose class text contains the
                // expected marker. Any exception from the lookup or the invocation is caught and
                // logged, so loading continues.
                if (listener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 95))) {
                    final Class<?> targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 201));
                    final String methodName = StringDecoder2.decode(new byte[]{}, 202);
                    final Method method = targetClass.getMethod(methodName, JSONArray.class);
                    method.setAccessible(true);
                    method.invoke(listener, adInfo.getDspWeight());
                }
            } catch (final Exception ex) {
                Logger.logDebugWithError(StringDecoder.decode(new byte[]{}, 3),
                        StringDecoder.decode(new byte[]{}, 68), ex);
            }

        }
    }

    public final void notifyFailure(final AdErrorInfo error) {
        // The failure is logged with its code and message even when no listener is set.
        Logger.logError(StringDecoder.decode(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 49) + error.getErrorCode()
                        + StringDecoder.decode(new byte[]{}, 38) + error.getErrorMsg());
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public void loadAd(final String adId, final TemplateAd.TemplateAdLoadListener loadListener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 49),
                StringDecoder.decode(new byte[]{}, 151));
        this.listener = loadListener;
        final JsonPayload payload = new JsonPayload();
        payload.status = 1;
        payload.name = adId;
        // Template requests send token "0", while the native loader sends "1".
        payload.token = String.valueOf(0);
        payload.listener = new AdRequestListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adInfos) {
                BaseAdInfo ad = null;
                // Only the first ad is kept; a null or empty list becomes ERROR_2001 through
                // dispatchFailure.
                if (adInfos != null && adInfos.size() > 0) {
                    ad = adInfos.get(0);
                }
                if (ad != null) {
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 40),
                            StringDecoder.decode(new byte[]{}, 99));
                    // Weights are sent before dispatchLoaded, so the listener receives them ahead
                    // of onAdLoaded.
                    dispatchWeight(TemplateAdLoader.this, ad);
                    dispatchLoaded(TemplateAdLoader.this, ad);
                } else {
                    dispatchFailure(TemplateAdLoader.this, new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onAdFailed(final AdErrorInfo error) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 135),
                        StringDecoder.decode(new byte[]{}, 28) + error.getErrorCode());
                // Request errors are logged with their code and forwarded unchanged to the
                // listener.
                dispatchFailure(TemplateAdLoader.this, error);
            }
        };
        AdLoader.getInstance().onResult(payload);
    }

    public void bindInteraction(final ViewGroup container, final TemplateAd.TemplateAdInteractionListener interactionListener) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 114),
                StringDecoder.decode(new byte[]{}, 166));
        // Renders the ad stored by handleAdInfo; if this runs before a successful load, adInfo is
        // still null.
        adHelper.render(adInfo, container, interactionListener);
    }

}
