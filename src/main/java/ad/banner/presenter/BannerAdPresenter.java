/*
 * Presents a banner ad inside a host container and forwards its lifecycle to an interaction
 * listener and an event reporter. loadBanner stores the ad and builds a BannerAdView on the main
 * thread. That view calls back through ViewListener, where onShown lays it out, scales it and
 * installs an ExposureLayout whose ExposureChecker reports the impression. showAd swaps in a new
 * ad by building another view that slides in over the current one. Clicks, close, attach and
 * detach events arrive through the same callbacks, and release tears the state down.
 */
package ad.banner.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adsdk.core.internal.module.base.click.AdClickHandler;
import app.ui.overlay.ExposureChecker;
import app.ad.analytics.AdMonitorReporter;
import app.ad.analytics.ClickPosition;
import app.helper.Logger;
import app.helper.ViewUtils;
import ad.analytics.AnalyticsHelper;
import app.ids.DeviceUtils;
import app.ads.banner.BannerAdView;
import sdk.ads.ui.widget.core.exposure.ExposureLayout;
import strings.encoded.codec.runtime.StringLookup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdPresenter implements BannerAdView.ViewListener, ExposureLayout.OnShownListener {

    /**
     * Set when loading starts and passed to every trackAdEvent call, so render success and failure
     * events share one start time.
     */
    public long loadStartTime = 0L;
    public Context appContext;
    public Handler mainHandler;
    public ViewGroup container;
    /**
     * The banner currently on screen; during a slide it keeps pointing at the outgoing view until
     * the animation ends or is cancelled.
     */
    public BannerAdView contentView;
    public BaseAdInfo adInfo;
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * Requested scale for the banner root; layoutBanner clamps it to at most 1, and negative
     * values become 0.01.
     */
    public float scale;
    public AdMonitorReporter<BaseAdInfo> adEventListener;
    public ExposureChecker exposureChecker;
    public ExposureLayout exposureView;
    /**
     * False for the first banner from loadBanner and true for replacements from showAd;
     * layoutBanner reads it to choose between an instant add and a slide-in.
     */
    public boolean useSlideAnimation;
    public AdClickHandler<BaseAdInfo> clickHandler;

    public BannerAdPresenter(Context context, AdMonitorReporter<BaseAdInfo> listener) {
        // Keeps the application context rather than the passed one, so the presenter holds no
        // reference to a caller's Activity.
        this.appContext = context.getApplicationContext();
        this.adEventListener = listener;
        // All view creation and exposure checks are posted here, so they run on the main thread
        // whatever thread calls in.
        this.mainHandler = new Handler(Looper.getMainLooper());
        clickHandler = new AdClickHandler<>(appContext, listener);
    }

    /**
     * Entry point for the first render; the view it builds reports back through onShown or
     * onHidden, which finish or fail the render.
     */
    public void loadBanner(Activity activity, BaseAdInfo info, ViewGroup container, float scale, BannerAd.BannerInteractionListener interactionListener) {
        loadStartTime = System.currentTimeMillis();
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 82), StringLookup.StringDecoder.decode(new byte[]{}, 101));
        adInfo = info;
        this.interactionListener = interactionListener;
        // A null ad fails right away with error 2001 and schedules no view, so onShown never fires
        // for this call.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.logError(StringLookup.StringDecoder.decode(new byte[]{}, 79), StringLookup.StringDecoder.decode(new byte[]{}, 158));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // The view is built asynchronously; container and scale must already be stored because
        // onShown reads them once the view reports.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logDebug(StringLookup.StringDecoder2.decode(new byte[]{}, 185), StringLookup.StringDecoder2.decode(new byte[]{}, 125));
                    useSlideAnimation = false;
                    contentView = new BannerAdView(appContext);
                    contentView.setViewListener(BannerAdPresenter.this);
                    contentView.setAdInfo(info);
                } catch (Exception e) {
                    Logger.logErrorWithError(StringLookup.StringDecoder2.decode(new byte[]{}, 182), StringLookup.StringDecoder2.decode(new byte[]{}, 153), e);
                    // Any failure while building the view is reported as a render failure with
                    // error 3000 through onHidden.
                    onHidden();
                }
            }
        });
    }

    /**
     * Puts the view into the container full size, replacing all existing children, then applies
     * the clamped scale to its root.
     */
    public final void layoutBanner(BannerAdView view) {
        Logger.logDebug(StringLookup.StringDecoder2.decode(new byte[]{}, 161), StringLookup.StringDecoder2.decode(new byte[]{}, 148));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (!useSlideAnimation) {
            container.removeAllViews();
            container.addView(view, layoutParams);
        } else {
            int screenWidth = DeviceUtils.getScreenWidth(appContext);
            // Starts the new view one screen width to the right, off screen, so the animation
            // below can move it into place.
            view.setTranslationX(screenWidth);
            container.removeAllViews();
            container.addView(view, layoutParams);
            animateSlideIn(view);
        }
        BigDecimal bigDecimalScale = BigDecimal.valueOf(scale);
        BigDecimal minScale = BigDecimal.valueOf(0);
        BigDecimal maxScale = BigDecimal.valueOf(1);
        // Both checks compare the original value: for example 1.5 becomes 1.0, -0.2 becomes 0.01
        // and 0.5 is left as it is.
        if (bigDecimalScale.compareTo(minScale) < 0) {
            scale = 0.01f;
        }
        if (bigDecimalScale.compareTo(maxScale) > 0) {
            scale = 1.0f;
        }
        // The scale applies to the banner root only when the view exposes one; otherwise the view
        // stays unscaled.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Slides the current contentView out to the left while the new view moves in from the right at
     * the same time.
     */
    public final void animateSlideIn(final BannerAdView view) {
        Logger.logDebug(StringLookup.StringDecoder2.decode(new byte[]{}, 154), StringLookup.StringDecoder.decode(new byte[]{}, 131));
        // With no current view there is nothing to animate out, so the method returns and the new
        // view stays at its off-screen offset.
        if (contentView == null) {
            Logger.logError(StringLookup.StringDecoder2.decode(new byte[]{}, 157), StringLookup.StringDecoder.decode(new byte[]{}, 174));
            return;
        }

        int screenWidth = DeviceUtils.getScreenWidth(appContext);

        // With a 1080-pixel screen, the old view moves from its current offset to -1080 while the
        // new one moves from 1080 to 0.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(contentView, StringLookup.StringDecoder2.decode(new byte[]{}, 51), contentView.getTranslationX(), -screenWidth);
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, StringLookup.StringDecoder.decode(new byte[]{}, 229), screenWidth, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(outAnimator, inAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (contentView != null) {
                    contentView.stopAnimations();
                }
                // contentView switches to the new view only here or on cancel, after the old
                // view's own animations are stopped.
                contentView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                contentView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    @Override
    public void onShown(BannerAdView view) {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 33), StringLookup.StringDecoder2.decode(new byte[]{}, 110));
        // Logged before any layout, with loadStartTime, so the event is recorded even when no
        // container was given.
        AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringLookup.StringDecoder2.decode(new byte[]{}, 253),
                StringLookup.StringDecoder.decode(new byte[]{}, 224), loadStartTime, "");
        if (container != null) {
            layoutBanner(view);
            // Any ExposureLayout left from an earlier render is removed first, so the container
            // holds only one.
            exposureView = findBannerView(container);
            if (exposureView != null) {
                container.removeView(exposureView);
            }
            exposureView = new ExposureLayout(container);
            // The checker runs as a main-handler Runnable; onAttached and onDetached post and
            // remove it, and each positive check calls reportAdShow.
            exposureChecker = new ExposureChecker(mainHandler, container, new ExposureChecker.ExposureListener() {
                @Override
                public void onAdShow() {
                    reportAdShow();
                }
            });

            exposureView.setOnShownListener(this);
            container.addView(exposureView);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Reports the impression as a VIEW event, then tells the listener the ad was shown.
     */
    public final void reportAdShow() {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 77), StringLookup.StringDecoder.decode(new byte[]{}, 69));
        adEventListener.report(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    @Override
    public void onBannerClick(View view, ClickPosition clickPosition) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        // Clicks the handler rejects for this ad and area are dropped without any report.
        if (!clickHandler.checkClickAllowed(adInfo, clickAreaType)) {
            return;
        }
        Logger.logDebug(StringLookup.StringDecoder2.decode(new byte[]{}, 210), StringLookup.StringDecoder2.decode(new byte[]{}, 117));
        // The CLICK event with its position is reported before the handler acts on the click, and
        // the listener hears of it last.
        adEventListener.reportAsync(AdEvent.CLICK, adInfo, clickPosition);
        clickHandler.handleAdClick(adInfo, clickAreaType);
        reportClick();
    }

    @Override
    public void onCloseClick() {
        Logger.logDebug(StringLookup.StringDecoder2.decode(new byte[]{}, 41), StringLookup.StringDecoder.decode(new byte[]{}, 246));
        adEventListener.reportAsync(AdEvent.CLOSE, adInfo, null);
        // The listener hears of the dismissal before release clears the container.
        notifyDismiss();
        release();
    }

    public final void reportClick() {
        Logger.logDebug(StringLookup.StringDecoder2.decode(new byte[]{}, 25), StringLookup.StringDecoder.decode(new byte[]{}, 94));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    @Override
    public void onHidden() {
        Logger.logError(StringLookup.StringDecoder.decode(new byte[]{}, 150), StringLookup.StringDecoder2.decode(new byte[]{}, 126));
        AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringLookup.StringDecoder2.decode(new byte[]{}, 120),
                StringLookup.StringDecoder.decode(new byte[]{}, 165), loadStartTime, StringLookup.StringDecoder2.decode(new byte[]{}, 205));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Returns the first ExposureLayout among the container's direct children, or null when none is
     * present.
     */
    public ExposureLayout findBannerView(ViewGroup container) {
        int i = 0;
        for (int len = container.getChildCount(); i < len; i++) {
            View view = container.getChildAt(i);
            if (view instanceof ExposureLayout) {
                return (ExposureLayout) view;
            }
        }
        return null;
    }

    public final void notifyRenderFail(int code, String msg) {
        // The message joins code and text only for the log; the listener receives them separately.
        String errorMsg = StringLookup.StringDecoder.decode(new byte[]{}, 151) + code + StringLookup.StringDecoder.decode(new byte[]{}, 179) + msg;
        Logger.logError(StringLookup.StringDecoder2.decode(new byte[]{}, 187), errorMsg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(code, msg);
            // Clearing the listener makes this a one-time signal and mutes every later callback
            // from this presenter.
            interactionListener = null;
        }
    }

    public final void notifyDismiss() {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 77), StringLookup.StringDecoder2.decode(new byte[]{}, 221));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // As with render failure, the listener is dropped so it hears no further events after
            // dismissal.
            interactionListener = null;
        }
    }

    @Override
    public void onDetached() {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 153), StringLookup.StringDecoder2.decode(new byte[]{}, 61));
        if (exposureChecker != null) {
            // Stops pending exposure checks while the view is off the window, so no impression is
            // reported while it is detached.
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onAttached() {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 77), StringLookup.StringDecoder2.decode(new byte[]{}, 163));
        if (exposureChecker != null) {
            // Removing before posting keeps at most one pending check queued, even when attach
            // events repeat.
            mainHandler.removeCallbacks(exposureChecker);
            mainHandler.post(exposureChecker);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Cancels pending exposure checks, empties the container, releases the click handler and
     * forgets the current view.
     */
    public void release() {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 177), StringLookup.StringDecoder2.decode(new byte[]{}, 239));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.release();
        contentView = null;
    }

    public void showAd(BaseAdInfo baseAdInfo) {
        Logger.logDebug(StringLookup.StringDecoder.decode(new byte[]{}, 252), StringLookup.StringDecoder.decode(new byte[]{}, 220));
        // Needs a finished first render: container and contentView are set only after loadBanner
        // and its posted view build.
        if (container == null || baseAdInfo == null || contentView == null) {
            Logger.logError(StringLookup.StringDecoder2.decode(new byte[]{}, 100), new StringBuilder().append(StringLookup.StringDecoder2.decode(new byte[]{}, 90)).append(container == null).append(StringLookup.StringDecoder2.decode(new byte[]{}, 19)).append(baseAdInfo == null).append(StringLookup.StringDecoder2.decode(new byte[]{}, 134)).append(contentView == null).toString());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the new view is built, so when that view reports through onShown,
                    // layoutBanner slides it in instead of adding it instantly.
                    useSlideAnimation = true;
                    final BannerAdView view = new BannerAdView(appContext);
                    view.setViewListener(BannerAdPresenter.this);
                    view.setAdInfo(baseAdInfo);
                    // The new ad becomes current only after its view is set up; if setup throws,
                    // onHidden reports with the previous ad.
                    adInfo = baseAdInfo;
                } catch (Exception e) {
                    Logger.logErrorWithError(StringLookup.StringDecoder.decode(new byte[]{}, 195), StringLookup.StringDecoder2.decode(new byte[]{}, 156), e);
                    onHidden();
                }
            }
        });
    }

}
