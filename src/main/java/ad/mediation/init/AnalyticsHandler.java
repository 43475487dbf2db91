/*
 * Loads, shows and disposes of full-screen interstitial ads from the mediation SDK on behalf of
 * AdConfig slots. load builds an MMAdConfig sized from the startup icon type and, once the SDK
 * reports success, stores the ad in ads under the slot id. show looks up that entry, attaches an
 * interaction listener, and calls showAd on the main thread 500 ms later. Entries leave the map
 * when the ad closes, fails to render, or removeAd runs. The single shown flag, shared by every
 * slot, decides whether a close also reports onRewarded, so load must finish for a slot id before
 * show can succeed.
 */
package ad.mediation.init;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import ad.mediation.base.InterstitialController;
import app.ad.stats.AdStats;
import app.config.loader.StartupConfig;
import app.sdk.ads.SdkManager;
import app.device.info.LogUtils;
import app.device.info.MainThread;
import ad.text.codec.strings.decode.StringDecoder;
import ad.text.codec.strings.decode.StringDecoder2;

public class AnalyticsHandler {

    /**
     * Maps AdConfig.getId() to the loaded ad. A second successful load for the same id replaces
     * the entry without calling onDestroy on the earlier ad.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * Cleared at the start of each show and set in onAdShown. Because one flag serves every slot,
     * a show for one slot resets it for any other ad still on screen.
     */
    public boolean shown;

    /**
     * Does nothing for a null slot. Otherwise it releases the slot, destroys any stored ad and
     * records the slot key as shown, but leaves the entry in ads.
     */
    public void destroy(final AdConfig slot) {
        if (slot != null) {
            slot.release();
            MMFullScreenInterstitialAd remove = ads.get(slot.getId());
            if (remove != null) {
                remove.onDestroy();
            }
            InterstitialController.obtain().recordShown(slot.getSlotKey());
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean allow(String... id) {
        return true;
    }

    /**
     * Needs a top activity. Without one it fails the slot at once and creates no SDK object.
     * Otherwise the result arrives later through the listener.
     */
    public void load(final AdConfig slot) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 136) + slot.getId());
        final Activity topActivity = SdkManager.getSharedManager().getTopActivity();
        if (topActivity == null) {
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 165));
            slot.onFailed(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 62), "", "");
            return;
        }

        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(topActivity);

        // An icon type of 0 selects landscape, with image and view both 1920x1080. Any other value
        // selects portrait at 1080x1920.
        boolean isHorizontal = StartupConfig.getInstance().getIconType() == 0;
        if (isHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The ad is built from the application context and the slot's placement id, and onCreate
        // must run before load.
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(SdkManager.getSharedManager().getApplication(), slot.getPlacementId());
        fullScreenInterstitial.onCreate();
        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 245) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 10) + mmAdError.toString() + StringDecoder.decode(new byte[]{}, 163) + mmAdError.errorMessage);
                // The numeric error code is passed as a string in the third argument. The external
                // code and the message are joined into the fourth.
                slot.onFailed(StringDecoder.decode(new byte[]{}, 54), "", "" + mmAdError.errorCode, StringDecoder2.decode(new byte[]{}, 235) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 110) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(final MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 96) + slot.getId());
                // Storing the ad before onLoaded means a show started from inside onLoaded already
                // finds it.
                ads.put(slot.getId(), fullScreenInterstitialAd);
                slot.onLoaded();
            }
        });
    }

    /**
     * Has three outcomes: no activity fails the slot, a stored ad gets a listener and a delayed
     * show, and a missing ad fails the slot.
     */
    public void show(final AdConfig slot, final ActivityBridge bridge) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 178) + slot.getId());
        final MMFullScreenInterstitialAd ad = ads.get(slot.getId());
        if (bridge.getActivity() == null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 255));
            slot.onFailed(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 220), "", "");
        } else if (ad != null && bridge.getActivity() != null) {
            // Without this reset, a close that arrives with no onAdShown could grant a reward left
            // over from an earlier show.
            shown = false;

            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 17));
                    slot.onClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 214));
                    // Rewards only if onAdShown fired. A close that follows a render failure
                    // therefore gives no reward. The slot is then released and the ad removed and
                    // destroyed.
                    if (shown)
                        slot.onRewarded();
                    slot.release();
                    ads.remove(slot.getId());
                    fullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 147) + slot.getId());
                    shown = true;
                    slot.onShown();
                    AdStats.reportAdInfo(slot);
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int code, String msg) {
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 175) + code + StringDecoder.decode(new byte[]{}, 182) + msg);
                    // Fails the slot with the SDK code and message, then discards the ad so a
                    // later show fails instead of reusing it.
                    slot.onFailed(StringDecoder.decode(new byte[]{}, 149), "", code + "", msg);
                    ads.remove(slot.getId());
                    fullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 133));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 215));
                }
            });

            // Show the ad after a short delay
            MainThread.postDelayed(new Runnable() { @Override public void run() { ad.showAd(bridge.getActivity()); } }, 500L);

        } else {
            // Reached when an activity exists but no ad is stored for the id, for example when
            // load has not finished or the ad was already closed or removed.
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 69));
            slot.onFailed(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 105), "", "");
        }
    }

    /**
     * Removes and destroys the stored ad. If none is stored, onDestroy on null throws, and the
     * catch swallows that and any other exception, so the call always returns quietly.
     */
    public void removeAd(final AdConfig slot) {
        try {
            int id = slot.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception ex) {
        }
    }

}
