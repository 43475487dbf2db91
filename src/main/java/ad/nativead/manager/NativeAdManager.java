/*
 * Keeps native ad data and ad views in two SparseArrays keyed by ad id, and builds the view class
 * that matches an ad's type, open type and template id. dispatchNativeAd picks the view and
 * schedules show on the main thread. show installs a close listener, registers the view and
 * renders it. The close listener later removes both entries for that id. An id of -1 is tracked
 * through the single nativeSplashView field instead, because the put and get helpers skip negative
 * ids.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.sdk.ads.SdkManager;
import app.device.info.LogUtils;
import app.device.info.MainThread;
import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.sdk.mediation.base.FeedAdCache;
import ad.mediation.base.AdContext;
import app.ad.view.base.AdViewCallback;
import app.ad.view.base.CloseListener;
import ad.sdk.core.nativead.view.HttpResponse;
import ad.view.banner.prize.NativeAdView;
import ad.sdk.core.nativead.view.NativeBaseView;
import ad.view.banner.prize.NativeDefaultView;
import ad.view.banner.prize.NativeFeedView;
import ad.view.banner.prize.NativeGroupView;
import ad.view.banner.prize.NativeImageView;
import ad.view.banner.prize.NativeMsgAdView;
import ad.view.banner.prize.NativeTextAdView;
import ad.view.banner.prize.PrizeBannerView;
import ad.support.text.codec.decode.StringDecoder;
import ad.support.text.codec.decode.StringDecoder2;

public class NativeAdManager {
    /**
     * Log tag from a decoded string; it is public and mutable, so other code can change it.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 115);
    /**
     * Filled only through putNativeData, where the first entry for an id wins; closeNativeAD scans
     * it to find ads by slot.
     */
    private SparseArray<AdContext> nativeDataArray = new SparseArray<>();
    /**
     * Filled in show; negative ids are never stored, so a splash view with id -1 is absent here.
     */
    private SparseArray<AdViewCallback> nativeViewArray = new SparseArray<>();
    private NativeAdView nativeSplashView;

    /**
     * Compares the open type against five decoded values in order and returns null when none
     * matches; dispatchNativeAd treats that null as a failure.
     */
    private AdViewCallback getMsgViewByOpentype(Context application, AdConfig ad, AdContext data) {
        AdViewCallback adView = null;
        String openType = ad.getOpenType();
        int templateId = ad.getTemplateId();
        if (openType.equals(StringDecoder.decode(new byte[]{}, 204))) {
            // Template ids 16, 17 and 18 share the group view; every other template id falls back
            // to the default view.
            switch (templateId) {
                case 16:
                case 17:
                case 18:
                    adView = new NativeGroupView(application, data);
                    break;
                default:
                    adView = new NativeDefaultView(application, data);
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 247))) {
            adView = new NativeImageView(application, data);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 52))) {
            adView = new NativeAdView(application, data);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 55))) {
            // Template 5 gives a feed view, 6 to 8 a message view, and any other id (such as 4 or
            // 9) a base view.
            if (templateId == 5) {
                adView = new NativeFeedView(application, data);
            } else if (templateId > 5 && templateId < 9) {
                adView = new NativeMsgAdView(application, data);
            } else {
                adView = new NativeBaseView(application, data);
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 39))) {
            adView = new HttpResponse(application, data);
        }
        return adView;
    }

    /**
     * The close listener is set before the view is registered and rendered, so the view already
     * carries its cleanup when it becomes visible.
     */
    private void show(AdConfig ad, ActivityBridge activityBridge, AdViewCallback adView) {
        adView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // A real id drops both the view and the data entry; id -1 only clears the splash
                // field.
                if (ad.getId() != -1) {
                    removeBaseNativeView(ad.getId());
                    removeNativeData(ad.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(ad.getId(), adView);
        // Renders into the given bridge when present, otherwise into a listener that FeedAdCache
        // builds from the config.
        if (activityBridge != null) {
            adView.render(activityBridge);
        } else {
            adView.render(FeedAdCache.instance().createAdListener(ad));
        }
    }

    /**
     * Acts only when FeedAdCache still holds a config for the id, and reports the dismissal before
     * closing the view. Returns false on every path.
     */
    public boolean closeEmbeddedAd(AdConfig ad) {
        AdConfig adInfo = FeedAdCache.instance().getConfig(ad.getId());
        if (adInfo != null) {
            adInfo.onDismissed();
            AdViewCallback adView = nativeViewArray.get(ad.getId());
            if (adView != null) {
                adView.close();
            }
        }
        return false;
    }

    public void closeNativeAD(String slot) {
        try {
            // Linear scan; only the first entry whose slot matches and that also has a registered
            // view is closed, then the method returns.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdContext adContext = nativeDataArray.valueAt(i);
                AdConfig ad = adContext.getConfig();
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 192) + ad.getSlotId());
                if (TextUtils.equals(ad.getSlotId(), slot)) {
                    AdViewCallback adView = nativeViewArray.get(ad.getId());
                    if (adView != null) {
                        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 248) + ad.getId());
                        closeNativeAdById(ad.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 72), e);
        }
    }


    public void closeNativeAdById(int adId) {
        AdViewCallback adView = getBaseNativeViewById(adId);
        // A negative id makes the getter return null, so nothing is closed.
        if (adView != null) {
            adView.close();
        }
    }

    /**
     * Returns true once a view is built and display is scheduled, not when it renders. Returns
     * false if toHolder yields null, the type is unknown, or no view was built. The last two cases
     * also call onFailed and drop the stored data; the null-holder case only logs.
     */
    public boolean dispatchNativeAd(AdConfig ad, ActivityBridge activityBridge) {
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 156) + ad.getId());
        String type = ad.getAdType();
        AdContext adData = FeedAdCache.instance().toHolder(ad);
        Application application = SdkManager.getSharedManager().getApplication();
        AdContext data = (AdContext) adData;
        String slot = ad.getSlotKey();
        AdViewCallback adView = null;
        if (adData != null) {
            if (type.equals(StringDecoder.decode(new byte[]{}, 154))) {
                // For the first ad type, a matching open type routes to the open-type chooser.
                // Otherwise a prize banner is used, one param is copied under another key, and a
                // third is set to a fixed value.
                if (ad.getOpenType().equals(StringDecoder.decode(new byte[]{}, 41))) {
                    adView = getMsgViewByOpentype(application, ad, data);
                } else {
                    adView = new PrizeBannerView(application, data);
                    ad.putParam(StringDecoder.decode(new byte[]{}, 253), ad.getParam(StringDecoder2.decode(new byte[]{}, 143)));
                    ad.putParam(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 89));
                }
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 205))) {
                adView = new NativeAdView(application, data);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 12))) {
                adView = getMsgViewByOpentype(application, ad, data);
            } else {
                ad.onFailed(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 253) + slot);
                LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 25) + slot);
                removeNativeData(ad.getId());
                return false;
            }
            if (adView == null) {
                ad.onFailed(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 160));
                LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 43));
                removeNativeData(ad.getId());
                return false;
            }
            // adView is reassigned above, so the anonymous Runnable needs this final copy to
            // capture it.
            final AdViewCallback shownView = adView;
            // The view is registered only when show runs after the 200 delay. Until then, close or
            // event calls for this id find no view.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(ad, activityBridge, shownView);
                }
            }, 200);
            return true;
        } else {
            LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 237));
            return false;
        }

    }

    /**
     * Only event 1 is handled and forwarded as a click; unknown ids and other events are ignored.
     */
    public void eventCallBack(int adId, int event, Object data) {
        AdViewCallback adView = nativeViewArray.get(adId);
        if (adView == null) {
            return;
        }
        switch (event) {
            case 1:
                adView.onClick();
                break;
        }
    }

    public AdViewCallback getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return nativeViewArray.get(adId);
        }
        return null;
    }

    /**
     * Negative ids return null without touching the array.
     */
    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return nativeDataArray.get(adId);
        }
        return null;
    }

    /**
     * Shows at once with no delay, unlike dispatchNativeAd. Any Throwable, including one thrown
     * while rendering, is printed and turned into a false return.
     */
    public boolean openEmbeddedAd(AdContext adHandler, ActivityBridge activityBridge) {
        try {
            NativeTextAdView nativeTextAdView = new NativeTextAdView(SdkManager.getSharedManager().getApplication(), (AdContext) adHandler);
            show(adHandler.getConfig(), activityBridge, nativeTextAdView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int adId, AdViewCallback adView) {
        if (adId >= 0) {
            nativeViewArray.put(adId, adView);
        }
    }

    /**
     * Duplicate ids keep the original entry. A value that is not an AdContext throws
     * ClassCastException at the cast.
     */
    public void putNativeData(int adId, Object data) {
        if (adId >= 0) {
            Object o = nativeDataArray.get(adId);
            if (o == null) {
                nativeDataArray.put(adId, (AdContext) data);
            }
        }
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }

    /**
     * Unlike the other helpers it does not skip negative ids; an unknown id is only logged. The
     * size is logged before and after removal.
     */
    public void removeNativeData(int adId) {
        LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 180));
        if (nativeDataArray.get(adId) != null) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 186) + adId + StringDecoder.decode(new byte[]{}, 18) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 191) + nativeDataArray.size());
        } else {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 213) + adId);
        }
    }

    public void showNatSplash(AdContext holder) {
        // Closing the previous splash before assigning the new one means its close listener, which
        // clears the field, cannot wipe the new view.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdConfig ad = holder.getConfig();
        // The splash renders immediately through a FeedAdCache listener and is never put in
        // nativeViewArray when its id is negative.
        nativeSplashView = new NativeAdView(SdkManager.getSharedManager().getApplication(), (AdContext) holder);
        show(ad, FeedAdCache.instance().createAdListener(ad), nativeSplashView);
    }


}
