/*
 * Shows banner ads from the mediation SDK. loadBanner builds a bottom-centred container and an ad
 * config sized from bannerWidth, starts an asynchronous load and stores the banner and container
 * under the slot id. On a successful load the first returned ad goes to showAd, which forwards
 * click, dismiss, render-fail and show events to the slot. Three SparseArrays keyed by slot id
 * hold the shared state: banners, containers, and cachedAds, which keepAd fills and onAdShow
 * drains. bannerWidth starts at 0, so initBannerWidth should run before loadBanner.
 */
package ad.mediation.init;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import app.ad.stats.AdStats;
import app.device.info.DeviceInfo;
import app.device.info.IntPair;
import app.device.info.LogUtils;
import app.device.info.MainThread;
import app.sdk.ads.SdkManager;
import app.toast.AppContextHolder;
import app.ids.DeviceUtils;
import strings.codec.StringCipher;
import strings.codec.StringDecoder;

import java.util.List;

public class BannerAdManager {
    /**
     * Takes the smaller screen dimension, so the width does not change between portrait and
     * landscape: a 1080x2340 screen gives 1080. The arguments are ignored and the result is always
     * true.
     */
    public boolean initBannerWidth(String... args) {
        IntPair screenSize = DeviceInfo.getScreenSize(SdkManager.getSharedManager().getApplication());
        bannerWidth = screenSize.getFirst();
        int second = screenSize.getSecond();
        if (bannerWidth > second) {
            bannerWidth = second;
        }
        return true;
    }

    /**
     * Banner objects by slot id; loadBanner adds them, and clearBanners, keepAd and destroyBanner
     * remove them.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Container views by slot id, added by loadBanner together with the banner entry.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Slots set aside by keepAd; onAdShow checks them against the shown slot and then empties the
     * array.
     */
    public SparseArray<AdConfig> cachedAds = new SparseArray<>();
    public int bannerWidth;
    /**
     * Delay passed to MainThread.postDelayed by loadBannerDelayed.
     */
    public int retryDelay = 0;

    /**
     * Goes by the banner keys, so a container whose id has no banner entry stays attached and
     * stored.
     */
    public void clearBanners() {
        // Walk backwards: removing compacts the array and would skip entries going forwards
        for (int index = banners.size() - 1; index >= 0; index--) {
            int keyAt = banners.keyAt(index);
            banners.remove(keyAt);
            FrameLayout frameLayout = containers.get(keyAt);
            if (frameLayout != null) {
                AppContextHolder.removeView(frameLayout);
                containers.remove(keyAt);
            }
        }
    }

    /**
     * With no activity the slot fails at once and nothing is stored. Otherwise the banner and
     * container are stored right after load is called, whatever the load's outcome.
     */
    public void loadBanner(final AdConfig adSlot2, final ActivityBridge activityBridge) {
        Activity activity = activityBridge.getActivity();
        if (activity == null) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 182), StringCipher.decode(new byte[]{}, 27));
            adSlot2.onFailed(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 5), "", "");
            return;
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 234));
        MMAdConfig mMAdConfig = new MMAdConfig();
        FrameLayout frameLayout = new FrameLayout(activity);
        // Full width, content height, anchored at the bottom centre of its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(layoutParams);
        activityBridge.handleClick(frameLayout, StringDecoder.decode(new byte[]{}, 91));
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.imageWidth = 640;
        mMAdConfig.imageHeight = 100;
        // bannerWidth is treated as dp here and converted to pixels for the view.
        mMAdConfig.viewWidth = DeviceUtils.dpToPx(activity, bannerWidth);
        // Banner keeps a 360:54 aspect ratio
        mMAdConfig.viewHeight = (mMAdConfig.viewWidth * 54) / 360;
        mMAdConfig.setBannerContainer(frameLayout);
        mMAdConfig.setBannerActivity(activity);
        MMAdBanner mMAdBanner = new MMAdBanner(activity, adSlot2.getPlacementId());
        // onCreate is called on the banner before load.
        mMAdBanner.onCreate();
        mMAdBanner.load(mMAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mMAdError) {
                // Log text joins errorCode, externalErrorCode and errorMessage; the slot's failure
                // gets errorCode alone plus the other two joined.
                StringBuilder sb = new StringBuilder(StringCipher.decode(new byte[]{}, 32));
                sb.append(mMAdError.errorCode);
                sb.append(StringCipher.decode(new byte[]{}, 93));
                sb.append(mMAdError.externalErrorCode);
                sb.append(StringCipher.decode(new byte[]{}, 64));
                sb.append(mMAdError.errorMessage);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 169), sb.toString());
                adSlot2.onFailed(StringCipher.decode(new byte[]{}, 227), "", "" + mMAdError.errorCode, StringDecoder.decode(new byte[]{}, 148) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 129) + mMAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // onLoaded runs first and the state is read afterwards. If the slot is not
                // STATUS_LOADED by then, the returned ads are dropped and the slot is failed.
                adSlot2.onLoaded();
                if (adSlot2.getState() == AdConfig.STATUS_LOADED) {
                    // Only the first ad is shown; a null or empty list fails the slot.
                    if (list != null && list.size() > 0) {
                        LogUtils.logInfo(StringCipher.decode(new byte[]{}, 9), StringCipher.decode(new byte[]{}, 149));
                        BannerAdManager.this.showAd(adSlot2, list.get(0));
                    } else {
                        LogUtils.logWarn(StringCipher.decode(new byte[]{}, 136), StringCipher.decode(new byte[]{}, 13));
                        adSlot2.onFailed(StringCipher.decode(new byte[]{}, 199), StringCipher.decode(new byte[]{}, 136), "", "");
                    }
                } else {
                    adSlot2.onFailed(StringCipher.decode(new byte[]{}, 79), StringCipher.decode(new byte[]{}, 45), "", "");
                }
            }
        });
        banners.put(adSlot2.getId(), mMAdBanner);
        containers.put(adSlot2.getId(), frameLayout);
    }

    /**
     * Shows one loaded ad and maps each of its callbacks onto the slot.
     */
    public final void showAd(final AdConfig adSlot2, MMBannerAd mMBannerAd) {
        mMBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 49));
                adSlot2.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 32));
                adSlot2.onDismissed();
            }

            @Override
            public void onAdRenderFail(int i, String str) {
                LogUtils.logWarn(StringCipher.decode(new byte[]{}, 13), StringCipher.decode(new byte[]{}, 109));
                adSlot2.onFailed(StringDecoder.decode(new byte[]{}, 20), "", "" + i, str);
                adSlot2.onDismissed();
            }

            @Override
            public void onAdShow() {
                adSlot2.onShown();
                AdStats.reportAdInfo(adSlot2);
                // keepAd, called here for a cached slot with the shown slot's id, runs
                // clearBanners, which removes every stored banner and detaches every container,
                // the shown one included. Any entry keepAd puts back into cachedAds is discarded
                // by the clear that follows.
                for (int i = 0; i < BannerAdManager.this.cachedAds.size(); i++) {
                    int keyAt = BannerAdManager.this.cachedAds.keyAt(i);
                    AdConfig cachedAd = BannerAdManager.this.cachedAds.get(keyAt);
                    if (cachedAd.getId() == adSlot2.getId()) {
                        LogUtils.logInfo(StringCipher.decode(new byte[]{}, 96), StringCipher.decode(new byte[]{}, 124) + keyAt);
                        BannerAdManager.this.keepAd(cachedAd);
                    }
                }
                BannerAdManager.this.cachedAds.clear();
                // finishShow comes last, after stats and the cached-slot handling.
                adSlot2.finishShow();
            }
        });
    }

    /**
     * Reruns loadBanner on the main thread after retryDelay, with the same slot and bridge.
     */
    public void loadBannerDelayed(final AdConfig adSlot2, final ActivityBridge activityBridge) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 99), StringCipher.decode(new byte[]{}, 69));
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.this.loadBanner(adSlot2, activityBridge);
            }
        }, this.retryDelay);
    }

    /**
     * Every banner and container is cleared first, even for a null slot. A non-null slot is then
     * recorded in cachedAds and reported dismissed.
     */
    public void keepAd(AdConfig adSlot2) {
        clearBanners();
        if (adSlot2 != null) {
            if (this.banners.get(adSlot2.getId()) != null) {
                this.banners.remove(adSlot2.getId());
            }
            cachedAds.put(adSlot2.getId(), adSlot2);
            adSlot2.onDismissed();
        }
    }

    /**
     * Drops the slot's entries from all three arrays and detaches its container. Any exception is
     * swallowed, including the one a null slot raises.
     */
    public void destroyBanner(AdConfig adSlot2) {
        try {
            int id = adSlot2.getId();
            this.banners.remove(id);
            FrameLayout frameLayout = this.containers.get(id);
            if (frameLayout != null) {
                AppContextHolder.removeView(frameLayout);
                this.containers.remove(id);
            }
            cachedAds.remove(id);
        } catch (Exception unused) {
        }
    }

    /**
     * Only releases the slot; the three arrays are left as they are.
     */
    public void restoreAd(AdConfig adSlot2) {
        adSlot2.release();
    }
}
