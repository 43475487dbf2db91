/*
 * Loads and shows template ads for ad slots, one slot at a time. scheduleLoad posts loadTemplate
 * to the main thread. loadTemplate inflates a container from the top activity, and requestAd then
 * asks the MMAdTemplate SDK for one ad. When an ad arrives, it is wrapped in an AdContext and
 * stored in ads under the slot id, and view and close listeners are attached. When the slot
 * reports its view is ready, showAd2 takes the context out of ads, shows the ad, and forwards
 * show, click, dismiss and failure events back to the slot. ads, containers and activeId are
 * shared by all slots and are all keyed by AdConfig.getId().
 */
package ad.mediation.init;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tz.wdkdz.mig.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.mediation.base.AdContext;
import ad.mediation.base.AdViewHost;
import ad.sdk.mediation.base.FeedAdCache;
import ad.mediation.base.AdConfig;
import app.ad.stats.AdStats;
import app.device.info.LogUtils;
import app.device.info.MainThread;
import app.sdk.ads.SdkManager;
import app.toast.AppContextHolder;
import app.util.text.StringDecoder;
import app.util.text.StringDecoder2;

import java.util.List;

/**
 * Holds per-slot state between the asynchronous load callback and the later view-ready callback,
 * so entries must be written by requestAd before attachAd's listener fires.
 */
public class TemplateAdManager {
    /**
     * Loaded AdContexts waiting to be shown, keyed by slot id; showAd2 removes an entry when it
     * shows it.
     */
    public SparseArray<AdContext> ads = new SparseArray<>();
    /**
     * Root ad views handed to showAd2, keyed by slot id; releaseAd, removeAd and the close
     * listener drop entries.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    // Id of the slot whose ad view was last handed to showAd2; -2 means none yet
    public int activeId = -2;
    /**
     * Top activity captured by the latest loadTemplate call; it is null when no activity was
     * available.
     */
    public Activity activity;

    /**
     * Entry point for a load; the work always runs on the main thread because it inflates views
     * and creates the SDK template.
     */
    public void scheduleLoad(final AdConfig adSlot) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadTemplate(adSlot);
            }
        });
    }

    /**
     * Returns true for any arguments, including none, without checking anything.
     */
    public boolean hasPermissions(String... str) {
        return true;
    }

    /**
     * True only when the slot position contains a decoded marker and the current top activity is
     * in landscape orientation.
     */
    public final boolean isLandscapeAd(AdConfig adSlot) {
        String adPosition = adSlot.getAdPosition();
        int orientation = SdkManager.getSharedManager().getTopActivity().getResources().getConfiguration().orientation;
        return adPosition.contains(StringDecoder2.decode(new byte[]{}, 47)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Makes the slot's cached FrameLayout fill its parent, since -1 is MATCH_PARENT. It is skipped
     * for one specific container key and for landscape ads. The layout's params must be
     * FrameLayout.LayoutParams or the cast fails.
     */
    public final void expandLayout(AdConfig adSlot) {
        String containerKey = adSlot.getContainerKey();
        if (!StringDecoder2.decode(new byte[]{}, 57).equals(containerKey) && !isLandscapeAd(adSlot)) {
            FrameLayout frameLayout = FeedAdCache.instance().getOrCreateLayout(containerKey);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.height = -1;
            layoutParams.width = -1;
            frameLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * With a null slot this only logs. Otherwise it passes the stored container to
     * AppContextHolder.removeView and forgets it; ads is left untouched.
     */
    public final void releaseAd(AdConfig adSlot) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 109));
        if (adSlot != null) {
            AppContextHolder.removeView(this.containers.get(adSlot.getId()));
            this.containers.remove(adSlot.getId());
        }
    }

    /**
     * Clears both maps for the slot id. Any exception, such as one from a null slot, is ignored.
     */
    public void removeAd(AdConfig adSlot) {
        try {
            int id = adSlot.getId();
            this.ads.remove(id);
            this.containers.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * Same as releaseAd; the SDK ad object is destroyed only through the close listener from
     * registerDestroy.
     */
    public void destroyAd(AdConfig adSlot) {
        releaseAd(adSlot);
    }

    /**
     * When the slot closes, its container entry is dropped and the SDK ad is destroyed. ads and
     * activeId are not reset here.
     */
    public final void registerDestroy(final AdConfig adSlot, final MMTemplateAd mMTemplateAd) {
        adSlot.setCloseListener(new AdConfig.AdCloseListener() {
            @Override // ad.mediation.base.AdConfig.AdCloseListener
            public void onClose() {
                if (adSlot != null) {
                    TemplateAdManager.this.getContainers().remove(adSlot.getId());
                }
                if (mMTemplateAd != null) {
                    mMTemplateAd.destroy();
                }
            }
        });
    }

    public SparseArray<ViewGroup> getContainers() {
        return this.containers;
    }

    /**
     * Empty hook that nothing in this class calls.
     */
    public void onAdAttached(AdConfig adSlot, AdContext adInfo) {
    }

    /**
     * Waits for the slot's view to be ready before showing, so showing happens only after the host
     * view exists.
     */
    public final void attachAd(AdConfig adSlot, AdContext adContext) {
        adContext.setViewListener(new AdContext.AdViewListener() {
            @Override // ad.mediation.base.AdContext.AdViewListener
            public void onViewReady(AdViewHost adViewHost, List<View> list, FrameLayout.LayoutParams layoutParams) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 49));
                // Guards against showing the same slot twice in a row. For example, if slot 7 is
                // already active, a second onViewReady for slot 7 does nothing until another slot
                // id becomes active.
                if (TemplateAdManager.this.activeId != adSlot.getId()) {
                    TemplateAdManager.this.expandLayout(adSlot);
                    TemplateAdManager.this.activeId = adSlot.getId();
                    ViewGroup viewGroup = (ViewGroup) adViewHost.getView();
                    // The container is recorded before showing so releaseAd can later remove the
                    // same view.
                    TemplateAdManager.this.getContainers().put(adSlot.getId(), viewGroup);
                    TemplateAdManager.this.showAd2(adSlot, viewGroup);
                }
            }
        });
    }

    /**
     * Requires the AdContext stored by requestAd under this slot id. The entry is removed before
     * showAd, so each loaded context is shown once.
     */
    public final void showAd2(final AdConfig adSlot, ViewGroup viewGroup) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 89));
        AdContext adContext = this.ads.get(adSlot.getId());
        this.ads.remove(adSlot.getId());
        ((MMTemplateAd) adContext.getTemplateAd()).showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
            public void onAdShow() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 66));
                // A successful display is reported to stats with the slot's details.
                AdStats.reportAdInfo(adSlot);
            }

            @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
            public void onAdDismissed() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 31));
                // Posted to the main thread so the feed cache and slot are updated there, whatever
                // thread delivers the dismiss.
                MainThread.runOnMainThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        FeedAdCache.instance().closeNativeAd(adSlot.getSlotKey());
                        adSlot.onDismissed();
                    }
                });
            }

            @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
            public void onAdRenderFailed() {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 170));
                // The two trailing empty strings fill the error-code and detail fields, which a
                // render failure does not supply.
                adSlot.onFailed(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 5), "", "");
            }

            @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
            public void onAdLoaded() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 163));
            }

            @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
            public void onAdClicked() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 13));
                adSlot.onClicked();
            }

            @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
            public void onError(MMAdError mMAdError) {
                // Combines the SDK's errorCode, externalErrorCode and errorMessage into one log
                // line.
                String str = StringDecoder2.decode(new byte[]{}, 209) + mMAdError.errorCode + StringDecoder2.decode(new byte[]{}, 56) + mMAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 194) + mMAdError.errorMessage;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 82), str);
                // The slot gets errorCode as its own field and the external code plus the message
                // as a combined detail string.
                adSlot.onFailed(StringDecoder2.decode(new byte[]{}, 171), "", String.valueOf(mMAdError.errorCode), StringDecoder.decode(new byte[]{}, 132) + mMAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 201) + mMAdError.errorMessage);
            }
        });
    }

    public SparseArray<AdContext> getAds() {
        return this.ads;
    }

    /**
     * Without a top activity the slot fails at once and no SDK request is made.
     */
    public final void loadTemplate(AdConfig adSlot) {
        Activity topActivity = SdkManager.getSharedManager().getTopActivity();
        this.activity = topActivity;
        if (topActivity == null) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 52));
            adSlot.onFailed(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 53), "", "");
            return;
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 240) + adSlot.getSlotId());
        // Inflates the template layout without attaching it to a parent and passes only its inner
        // template_container view on as the ad container.
        requestAd(this.activity, adSlot, (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false).findViewById(R.id.template_container));
    }

    public final void requestAd(final Activity activity, final AdConfig adSlot, final ViewGroup viewGroup) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 189));
        // onCreate must run on the new template before load is called.
        MMAdTemplate mMAdTemplate = new MMAdTemplate(activity, adSlot.getSlotId());
        mMAdTemplate.onCreate();
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Requests a portrait 1080x1920 image size and exactly one ad, so only the first list
        // entry is ever used below.
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.adCount = 1;
        // Gives the container a one-pixel inset on every side before the SDK renders into it.
        viewGroup.setPadding(1, 1, 1, 1);
        mMAdConfig.setTemplateContainer(viewGroup);
        mMAdTemplate.load(mMAdConfig, new MMAdTemplate.TemplateAdListener() {
            @Override // com.xiaomi.ad.mediation.template.MMAdTemplate.TemplateAdListener
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // onLoaded is reported before the list is checked, so a null or empty list leads
                // to onLoaded followed by onFailed.
                adSlot.onLoaded();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd templateAd = list.get(0);
                    AdContext adContext = new AdContext(SdkManager.getSharedManager().getApplication(), adSlot);
                    // The logo bitmap is copied as a mutable RGB_565 bitmap, not kept as the
                    // decoded resource.
                    adContext.setLogo(BitmapFactory.decodeResource(SdkManager.getSharedManager().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    adContext.bindAd(templateAd);
                    adContext.setTitle(StringDecoder2.decode(new byte[]{}, 182));
                    adContext.setContainer(viewGroup);
                    // The context must be in ads before attachAd, because onViewReady leads to
                    // showAd2, which reads it from there.
                    TemplateAdManager.this.getAds().put(adSlot.getId(), adContext);
                    TemplateAdManager.this.registerDestroy(adSlot, templateAd);
                    TemplateAdManager.this.attachAd(adSlot, adContext);
                    // The slot gets its context last, after the listeners are in place.
                    adSlot.setAdContext(adContext);
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 38) + adSlot.getId());
                } else {
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 176));
                    adSlot.onFailed(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 134), "", "");
                }
            }

            @Override // com.xiaomi.ad.mediation.template.MMAdTemplate.TemplateAdListener
            public void onTemplateAdLoadError(MMAdError mMAdError) {
                String str = StringDecoder2.decode(new byte[]{}, 12) + mMAdError.errorCode + StringDecoder2.decode(new byte[]{}, 86) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 166) + mMAdError.errorMessage;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 69), str);
                // As in onError, errorCode goes in its own field with the other details combined.
                // releaseAd then removes any container left for this slot.
                adSlot.onFailed(StringDecoder.decode(new byte[]{}, 12), "", String.valueOf(mMAdError.errorCode), StringDecoder2.decode(new byte[]{}, 234) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 83) + mMAdError.errorMessage);
                TemplateAdManager.this.releaseAd(adSlot);
            }
        });
    }
}
