/*
 * Loads and shows rewarded video ads through the mediation SDK's MMAdRewardVideo, caching each
 * loaded ad under its slot id in rewardAds so that showAd can find it later. loadAd builds an
 * MMAdConfig whose orientation and sizes depend on StartupConfig's icon type, and on success
 * stores the ad and calls the slot's onLoaded. showAd resets rewarded, attaches an interaction
 * listener and shows the cached ad. The completion and reward callbacks set rewarded, and closing
 * hands off to removeAd, which reports the outcome, releases the slot and drops its cache entry.
 */
package ad.mediation.init;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.common.util.text.codec.StringCipher;
import app.common.util.text.codec.StringDecoder;
import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;
import app.ad.stats.AdStats;
import app.sdk.ads.SdkManager;
import app.config.loader.StartupConfig;
import app.device.info.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoController {
    /**
     * Prefix joined to the front of every log message built in this class.
     */
    public String tag = StringCipher.decode(new byte[]{}, 208);

    /**
     * Keyed by AdConfig.getId(). Filled by the load callback, read by showAd, and cleared per slot
     * by removeAd and destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> rewardAds = new HashMap<>();

    // Set once the current ad has granted its reward.
    public boolean rewarded;

    /**
     * Ignores its arguments and returns true for any input, including none.
     */
    public boolean hasPermissions(String... strings) {
        return true;
    }

    /**
     * Requires a top activity; without one the slot fails at once and no request is made. The
     * outcome arrives later through the listener, so this method returns before any ad has loaded.
     */
    public void loadAd(final AdConfig adSlot) {
        Activity topActivity = SdkManager.getSharedManager().getTopActivity();

        if (topActivity == null) {
            String str = tag + StringCipher.decode(new byte[]{}, 88);
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 246), str);
            adSlot.onFailed(StringCipher.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 246), "", "");
            return;
        }

        // The ad is built on the Application context of the top activity, with the slot's
        // placement id.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(topActivity.getApplication(), adSlot.getPlacementId());

        String str = tag + StringDecoder.decode(new byte[]{}, 0);

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 25), str);

        // The width and height set here are overwritten by whichever branch below runs. The reward
        // count, reward name and user id go to the SDK as given.
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.rewardCount = 5;
        mmAdConfig.rewardName = StringDecoder.decode(new byte[]{}, 173);
        mmAdConfig.userId = StringDecoder.decode(new byte[]{}, 169);

        // 0 selects the landscape layout
        boolean landscape = (StartupConfig.getInstance().getIconType() == 0);
        // For example, icon type 0 gives horizontal video with a 1920x1080 image and view. Any
        // other value, such as 1, gives vertical video at 1080x1920.
        if (landscape) {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdConfig.imageHeight = 1080;
            mmAdConfig.imageWidth = 1920;
            mmAdConfig.viewWidth = 1920;
            mmAdConfig.viewHeight = 1080;
        } else {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mmAdConfig.imageHeight = 1920;
            mmAdConfig.imageWidth = 1080;
            mmAdConfig.viewWidth = 1080;
            mmAdConfig.viewHeight = 1920;
        }

        mmAdConfig.setRewardVideoActivity(topActivity);

        rewardVideoAd.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // The log line joins the SDK's error code, external code and message. onFailed
                // gets the code as its third argument and the external code plus message as its
                // fourth.
                String str = tag + StringDecoder.decode(new byte[]{}, 105) + mmAdError.errorCode
                        + StringDecoder.decode(new byte[]{}, 80) + mmAdError.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 176) + mmAdError.errorMessage;

                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 72), str);

                adSlot.onFailed(StringDecoder.decode(new byte[]{}, 136), "", mmAdError.errorCode + "",
                        StringCipher.decode(new byte[]{}, 155) + mmAdError.externalErrorCode
                                + StringDecoder.decode(new byte[]{}, 160) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String str = tag + StringDecoder.decode(new byte[]{}, 131);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 163), str);
                // The ad is cached before onLoaded runs, so a showAd started from that callback
                // can find it. A second load for the same id replaces the earlier entry.
                rewardAds.put(adSlot.getId(), mmRewardVideoAd);
                adSlot.onLoaded();
            }
        });
    }

    /**
     * Fails the slot if there is no last activity or no cached ad for its id. Otherwise the result
     * comes back through the listener callbacks.
     */
    public void showAd(AdConfig adSlot, final ActivityBridge activityBridge) {
        final MMRewardVideoAd mmRewardVideoAd = rewardAds.get(adSlot.getId());
        Activity activity = SdkManager.getSharedManager().getLastActivity();

        if (activity == null) {
            String str = tag + StringCipher.decode(new byte[]{}, 4);
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 233), str);
            adSlot.onFailed(StringDecoder.decode(new byte[]{}, 111), StringCipher.decode(new byte[]{}, 138), "", "");
            return;
        }

        if (mmRewardVideoAd != null) {
            // rewarded is shared by every slot on this controller, so it is reset for each show. A
            // show that ends without a complete or reward callback is reported as failed in
            // removeAd.
            this.rewarded = false;

            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String str = tag + StringDecoder.decode(new byte[]{}, 155);
                    LogUtils.logInfo(StringCipher.decode(new byte[]{}, 169), str);

                    adSlot.onShown();
                    // Stats are reported after onShown each time the SDK reports the ad as shown.
                    AdStats.reportAdInfo(adSlot);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String str = tag + StringCipher.decode(new byte[]{}, 145);
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 188), str);

                    adSlot.onClicked();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String str = tag + StringCipher.decode(new byte[]{}, 241);
                    // Skipping does not set rewarded, so a skipped ad closes as a failure unless
                    // onAdReward fired earlier.
                    LogUtils.logInfo(StringCipher.decode(new byte[]{}, 61), str);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String str = tag + StringDecoder.decode(new byte[]{}, 230);
                    LogUtils.logInfo(StringCipher.decode(new byte[]{}, 32), str);

                    // Either completion or the reward callback is enough to count the show as
                    // rewarded.
                    rewarded = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String str = tag + StringDecoder.decode(new byte[]{}, 25);
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 133), str);
                    // Closing is where the reward or failure outcome is reported to the slot.
                    removeAd(adSlot);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String str = tag + StringDecoder.decode(new byte[]{}, 217) + mmAdError.errorCode
                            + StringCipher.decode(new byte[]{}, 74) + mmAdError.externalErrorCode
                            + StringCipher.decode(new byte[]{}, 95) + mmAdError.errorMessage;

                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 95), str);

                    // A show error reports failure but leaves the cache entry and rewarded
                    // unchanged.
                    adSlot.onFailed(StringCipher.decode(new byte[]{}, 51), "", mmAdError.errorCode + "",
                            StringDecoder.decode(new byte[]{}, 136) + mmAdError.externalErrorCode
                                    + StringDecoder.decode(new byte[]{}, 221) + mmAdError.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String str = tag + StringDecoder.decode(new byte[]{}, 204);
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 11), str);

                    rewarded = true;
                }
            });

            // The ad is shown on the last activity, not the top activity that was used when it
            // loaded.
            mmRewardVideoAd.showAd(activity);
        } else {
            String str = tag + StringDecoder.decode(new byte[]{}, 1);

            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 36), str);

            adSlot.onFailed(StringCipher.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 188), "", "");
        }
    }

    /**
     * Does nothing for a null slot. Otherwise it reports onRewarded or onFailed according to
     * rewarded, releases the slot, then removes the matching cache entries. rewarded is not reset
     * here; the next showAd resets it.
     */
    public void removeAd(AdConfig adSlot) {
        if (adSlot != null) {
            if (rewarded) {
                adSlot.onRewarded();
            } else {
                adSlot.onFailed(StringCipher.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 79), "", "");
            }

            String str = tag + StringDecoder.decode(new byte[]{}, 89) + rewarded;

            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 16), str);

            adSlot.release();

            // Drop the cached ad belonging to this slot
            if (this.rewardAds != null && this.rewardAds.size() > 0) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the scan. Unboxing the key to int makes the comparison by value rather than by
                // Integer reference.
                for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = this.rewardAds.entrySet().iterator(); it.hasNext(); ) {
                    int key = it.next().getKey();
                    int id = adSlot.getId();
                    if (key == id) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Leaves null under the id instead of removing the key, so a later showAd finds null and fails
     * the slot. Any exception, including one from a null adSlot, is swallowed.
     */
    public void destroyAd(AdConfig adSlot) {
        try {
            int id = adSlot.getId();
            MMRewardVideoAd mmRewardVideoAd = rewardAds.get(id);
            if (mmRewardVideoAd != null) {
                // The entry is cleared before destroy, so even if destroy throws, showAd can no
                // longer reach the ad.
                rewardAds.put(id, null);
                mmRewardVideoAd.destroy();
            }
        } catch (Exception ignored) {
        }
    }
}
