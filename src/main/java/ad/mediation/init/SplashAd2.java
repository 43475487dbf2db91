/*
 * Runs one splash-ad load through the Xiaomi mediation SDK and forwards its lifecycle events to an
 * AdConfig callback. loadDefault and loadWithActivity store the callback and call loadAd. loadAd
 * resolves an Activity, builds the SDK config and a FrameLayout container, and starts the load
 * with an anonymous listener. That listener and dispose read the shared fields callback,
 * placementId and container when an event arrives, so a later load on the same singleton redirects
 * the events of an earlier one. When no callback is set, each event is reported through
 * AdConfig.report with the placement id instead.
 */
package ad.mediation.init;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.mediation.base.ActivityBridge;
import ad.sdk.mediation.base.FeedAdCache;
import ad.mediation.base.AdConfig;
import ad.mediation.base.InterstitialController;
import app.ad.stats.AdStats;
import app.config.loader.StartupConfig;
import app.sdk.ads.SdkManager;
import app.device.info.LogUtils;
import app.toast.AppContextHolder;
import app.text.codec.string.decoder.StringDecoder;
import app.text.codec.string.decoder.StringDecoder2;

public class SplashAd2 {
    /**
     * Shared instance, created on the first getInstance call and then reused.
     */
    public static SplashAd2 instance;
    public String placementId;
    /**
     * Callback for the current load, replaced by each loadDefault or loadWithActivity call. When
     * it is null, events go to AdConfig.report instead.
     */
    public AdConfig callback;
    public View splashView;
    /**
     * Wraps the splash view; dispose passes it to AppContextHolder.removeView.
     */
    public FrameLayout container;
    public String logPrefix = StringDecoder.decode(new byte[]{}, 169);

    public static SplashAd2 getInstance() {
        if (instance == null) {
            instance = new SplashAd2();
        }
        return instance;
    }

    public static String getPlacementId(SplashAd2 ad) {
        return ad.placementId;
    }

    public static AdConfig getCallback(SplashAd2 ad) {
        return ad.callback;
    }

    public static String getLogPrefix(SplashAd2 ad) {
        return ad.logPrefix;
    }

    
    public void onLoad(AdConfig adlt) {
        
    }

    
    /**
     * Passes no bridge, so loadAd falls back to the SdkManager top activity.
     */
    public void loadDefault(AdConfig adlt) {
        callback = adlt;
        loadAd(adlt.getPlacementId(), null);
    }

    
    public void loadWithActivity(AdConfig adlt, ActivityBridge br) {
        callback = adlt;
        loadAd(adlt.getPlacementId(), br);
    }

    public final void loadAd(String id, ActivityBridge br) {
        Activity act;
        // The id is stored before the activity check, so the failure report below can name the
        // placement.
        placementId = id;

        if (br != null) {
            act = br.getActivity();
        } else {
            // Fallback to SdkManager
            act = SdkManager.getSharedManager().getTopActivity();
        }

        // Without an Activity the SDK ad cannot be built, so the load fails at once. The callback
        // gets onFailed, or a LOAD event is reported when there is no callback, and dispose then
        // cleans up.
        if (act == null) {
            if (callback != null) {
                callback.onFailed(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 236), "", "");
            } else {
                AdConfig.report(StringDecoder.decode(new byte[]{}, 117), AdConfig.AdEvent.LOAD, placementId);
            }
            dispose();
            return;
        }

        String logPrefixBody = StringDecoder2.decode(new byte[]{}, 132);
        StringBuilder sb1 = new StringBuilder(logPrefix);
        sb1.append(logPrefixBody);
        sb1.append(placementId);

        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 227), sb1.toString());

        MMAdSplash ad = new com.xiaomi.ad.mediation.splashad.MMAdSplash(act, placementId);
        MMAdConfig myAdConfig = new MMAdConfig();

        // Asks for a 1080 by 1920 portrait image. The timeout value goes to the SDK unchanged.
        myAdConfig.imageHeight = 1920;
        myAdConfig.imageWidth = 1080;
        myAdConfig.supportDeeplink = true;
        myAdConfig.splashAdTimeOut = 6000;
        myAdConfig.setSplashActivity(act);

        // A fresh container is made for each load and kept in the field so that dispose can remove
        // it later.
        container = new FrameLayout(act);

        ViewGroup appContainer = null;
        // A failure while building or attaching views is only printed, so the ad load still
        // starts. If the failure comes before setSplashContainer, the SDK is given no container.
        try {
            // With a bridge, the bridge receives the container. Without one, the container is
            // filled with the startup view built from the last activity and attached at full size
            // to the layout that FeedAdCache returns.
            if (br != null) {
                br.handleClick(container, StringDecoder2.decode(new byte[]{}, 152));
            } else {
                Activity lastAct = SdkManager.getSharedManager().getLastActivity();
                splashView = StartupConfig.getInstance().buildView(lastAct, false);

                if(splashView != null) {
                    container.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                appContainer = FeedAdCache.instance().getOrCreateLayout(StringDecoder.decode(new byte[]{}, 112));
                appContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            myAdConfig.setSplashContainer(container);
            myAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        logPrefixBody = StringDecoder.decode(new byte[]{}, 120);
        sb1 = new StringBuilder(logPrefix);
        sb1.append(logPrefixBody);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 181), sb1.toString());

        // Handlers run later, on SDK events, and read the current fields rather than values
        // captured when the load started.
        ad.load(myAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 126),
                        logPrefix  + StringDecoder.decode(new byte[]{}, 235));
                
                // Stats are reported even when callback is null. Without a callback, both SHOW and
                // EXPOSE are reported for the placement.
                AdStats.reportAdInfo(callback);
                
                if (callback != null) {
                    callback.onShown();
                } else {
                    AdConfig.report(StringDecoder.decode(new byte[]{}, 155), AdConfig.AdEvent.SHOW, placementId);
                    AdConfig.report(StringDecoder2.decode(new byte[]{}, 247), AdConfig.AdEvent.EXPOSE, placementId);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 134),
                        logPrefix  + StringDecoder.decode(new byte[]{}, 255));
                if (callback != null) {
                    callback.onClicked();
                } else {
                    AdConfig.report(StringDecoder2.decode(new byte[]{}, 203), AdConfig.AdEvent.CLICK, placementId);
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 151),
                        logPrefix  + StringDecoder2.decode(new byte[]{}, 121));
                if (callback != null) {
                    callback.onDismissed();
                }
                dispose();
            }

            @Override
            public void onAdSkip() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 29),
                        logPrefix  + StringDecoder2.decode(new byte[]{}, 194));
                if (callback != null) {
                    callback.onDismissed();
                }
                dispose();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // The log line joins the prefix with the internal error code, the external error
                // code and the message. The callback gets the internal code as its third argument
                // and the external code plus the message as its fourth.
                StringBuilder sb = new StringBuilder();
                sb.append(logPrefix);
                sb.append(StringDecoder.decode(new byte[]{}, 93));
                sb.append(mmAdError.errorCode);
                sb.append(StringDecoder.decode(new byte[]{}, 249));
                sb.append(mmAdError.externalErrorCode);
                sb.append(StringDecoder2.decode(new byte[]{}, 20));
                sb.append(mmAdError.errorMessage);

                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 86) , sb.toString());
                if (callback != null) {
                    callback.onFailed(StringDecoder.decode(new byte[]{}, 90), "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 154) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 69) + mmAdError.errorMessage);
                } else {
                    AdConfig.report(StringDecoder2.decode(new byte[]{}, 206), AdConfig.AdEvent.LOAD, placementId);
                }
                dispose();
            }
        });
    }

    /**
     * Ends the current load. With a callback, it records the slot key as shown in
     * InterstitialController and calls onDismissed; otherwise it reports CLOSE. In both cases the
     * container is handed to AppContextHolder.removeView.
     */
    public final void dispose() {
        if (callback != null) {
            InterstitialController.obtain().recordShown(callback.getSlotKey());
            callback.onDismissed();
        } else {
            AdConfig.report(StringDecoder2.decode(new byte[]{}, 7), AdConfig.AdEvent.CLOSE, placementId);
        }

        AppContextHolder.removeView(container);
    }

    /**
     * Static wrapper that calls dispose on the given instance.
     */
    public static void disposeInstance(SplashAd2 ad) {
        ad.dispose();
    }

}
