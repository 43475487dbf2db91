/*
 * Runs a banner ad's life cycle on the main thread. show() stores the activity, ad info, container
 * and app listener, then posts creation of a BannerAdView2 that renders the ad and reports back
 * through the BannerAdListener callbacks on this object. When the view reports it is shown,
 * layoutBanner places, sizes and scales it, and a new ExposureLayout and ExposureChecker are
 * added; the VIEW event is reported when the checker's listener fires. renderBanner replaces the
 * current banner with a new one that slides in from the right, and clicks, close and failures go
 * to the reporter, analytics and the app listener.
 */
package ad.banner.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.banner.BannerAdView2;
import app.ad.analytics.AdMonitorReporter;
import app.ad.analytics.ClickPosition;
import app.helper.Logger;
import app.helper.ViewUtils;
import app.ids.DeviceUtils;
import app.ui.overlay.ExposureChecker;
import ad.analytics.AnalyticsHelper;
import sdk.ads.ui.widget.core.exposure.ExposureLayout;
import adsdk.core.internal.module.base.click.AdClickHandler;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * One instance holds the state of one banner slot; its public fields are filled by show,
 * renderBanner and the view callbacks.
 */
public class SdkCallback implements BannerAdView2.BannerAdListener, ExposureLayout.OnShownListener {

    public Context context;
    public BannerAdView2 bannerView;
    public BaseAdInfo adInfo;
    public Activity activity;
    public AdMonitorReporter<BaseAdInfo> reporter;
    public Handler mainHandler;
    public BannerAd.BannerInteractionListener listener;
    public ViewGroup container;
    /**
     * Scale for the banner root. layoutBanner clamps it and writes the clamped value back here.
     */
    public float scale;
    public ExposureLayout exposureView;
    public ExposureChecker exposureChecker;
    /**
     * Time in milliseconds of the last show() call; passed with each analytics event.
     */
    public long startTime = 0;
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * False for the first banner from show() and true for a replacement from renderBanner.
     * layoutBanner reads it to choose between an instant swap and a slide-in.
     */
    public boolean slideAnimation;

    /**
     * Stores the application context rather than the given one; the handler posts all view work to
     * the main looper.
     */
    public SdkCallback(Context context, AdMonitorReporter<BaseAdInfo> reporter) {
        this.context = context.getApplicationContext();
        this.reporter = reporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        clickHandler = new AdClickHandler<>(this.context, reporter);
    }

    /**
     * Logs the failure, records an analytics failure event with startTime and reports ERROR_3000
     * to the listener. Unlike dispatchRenderFail, it leaves the listener set. adInfo is
     * dereferenced, so it must be non-null; after a failed renderBanner it still holds the
     * previous ad.
     */
    @Override
    public void onAdFailed() {
        Logger.logError(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 105));
        AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 182), startTime, StringDecoder2.decode(new byte[]{}, 156));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Reports CLOSE first. Dismiss is sent before reset clears the container, so the app hears
     * onAdDismiss while the banner is still attached.
     */
    @Override
    public void onAdClose() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 142));
        reporter.reportAsync(AdEvent.CLOSE, adInfo, null);

        //处理SDK回调
        dispatchAdDismiss();

        //重置自身
        reset();
    }

    /**
     * Stops any pending exposure check while detached; onAttached restarts it.
     */
    @Override
    public void onDetached() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 124));

        // 移除曝光Checker
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onAttached() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 221));

        // 恢复曝光Checker
        if (exposureChecker != null) {
            // Removing before posting keeps the checker queued once, even if attach fires
            // repeatedly.
            mainHandler.removeCallbacks(exposureChecker);
            mainHandler.post(exposureChecker);
        }
    }

    /**
     * Replaces the shown banner with a new one for info. It needs show() to have stored the
     * container and created bannerView; otherwise it logs which of the three values is null and
     * returns. bannerView switches to the new view only when the slide animation ends or is
     * cancelled.
     */
    public void renderBanner(BaseAdInfo info) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 248));

        if (container == null || info == null || bannerView == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 246) + (container == null) + StringDecoder.decode(new byte[]{}, 34) + (info == null) + StringDecoder.decode(new byte[]{}, 161) + (bannerView == null));
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Marks this render as a replacement, so layoutBanner slides the new view in
                    // instead of swapping it at once.
                    slideAnimation = true;
                    BannerAdView2 adView = new BannerAdView2(context);
                    // 设置曝光监听器
                    adView.setViewListener(SdkCallback.this);

                    // 执行渲染
                    adView.bindAd(activity, info);
                    // Set only after bindAd returns, so an exception leaves adInfo on the previous
                    // ad.
                    adInfo = info;
                } catch (Exception e) {
                    Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 167), e);

                    onAdFailed();
                }
            }
        });
    }

    @Override
    public void onAdClick(View target, ClickPosition position) {
        ClickAreaType type = ViewUtils.getClickAreaType(target);
        if (!clickHandler.checkClickAllowed(adInfo, type)) {
            return;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 247));
        reporter.reportAsync(AdEvent.CLICK, adInfo, position);

        // 处理Click点击事件后的工作。
        clickHandler.handleAdClick(adInfo, type);

        dispatchAdClick();

    }

    /**
     * Checks only direct children and returns the first ExposureLayout, or null if there is none;
     * nested layouts are not found.
     */
    public ExposureLayout findExposureView(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ExposureLayout) {
                return (ExposureLayout) child;
            }
        }
        return null;
    }

    /**
     * 派发SDK点击回调
     */
    public final void dispatchAdClick() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 95));

        // Does nothing once dismiss or render failure has cleared the listener.
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Must run before renderBanner, layoutBanner or adjustLandscapeSize, which read the activity,
     * container and scale it stores. A null info fails at once with ERROR_2001 and clears the
     * listener; container and scale are not stored in that case.
     */
    public void show(Activity activity, BaseAdInfo info, ViewGroup container, float scale, BannerAd.BannerInteractionListener bannerInteractionListener) {
        startTime = System.currentTimeMillis();
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 5));

        this.adInfo = info;
        this.activity = activity;
        this.listener = bannerInteractionListener;

        if (adInfo == null) {
            dispatchRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.logError(StringDecoder2.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 224));
            return;
        }

        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 201));
                    // For the first banner there is no slide, and bannerView is set here so that a
                    // later renderBanner has a view to slide out.
                    slideAnimation = false;
                    bannerView = new BannerAdView2(context);

                    // 设置曝光监听器
                    bannerView.setViewListener(SdkCallback.this);

                    // 执行渲染
                    bannerView.bindAd(activity, info);
                } catch (Exception e) {
                    Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 246), e);

                    onAdFailed();
                }
            }
        });
    }

    /**
     * Makes adView the container's only child, filling it and centred horizontally. It then
     * adjusts the landscape width and applies the clamped scale to the banner root.
     */
    public final void layoutBanner(BannerAdView2 adView) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 227));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        if (!slideAnimation) {
            // removeAllViews also drops any earlier ExposureLayout; onAdShow2 adds a fresh one
            // after this method returns.
            container.removeAllViews();
            container.addView(adView, layoutParams);
        } else {
            // The new view starts one screen width to the right, off screen, before it is added,
            // and slideBannerIn moves it to zero.
            adView.setTranslationX(DeviceUtils.getScreenWidth(context));
            container.removeAllViews();
            container.addView(adView, layoutParams);
            slideBannerIn(adView);
        }

        //adjust landscape banner ad width
        adjustLandscapeSize(adView);

        BigDecimal bigDecimalScale = BigDecimal.valueOf(scale);
        BigDecimal minScale = BigDecimal.valueOf(0f);
        BigDecimal maxScale = BigDecimal.valueOf(1f);

        // clamp scale: below 0 becomes 0.01, above 1 becomes 1
        if (bigDecimalScale.compareTo(minScale) < 0) {
            // Example: -0.5 becomes 0.01 and 1.3 becomes 1, while 0.8 is kept. The result is
            // stored in the field for later layouts.
            scale = 0.01f;
        }
        if (bigDecimalScale.compareTo(maxScale) > 0) {
            scale = 1f;
        }
        if (adView.getBannerRoot() != null) {
            adView.getBannerRoot().setScaleX(scale);
            adView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Clears the listener after onAdDismiss, so later click, show and failure callbacks no longer
     * reach the app until show() sets a new one.
     */
    public final void dispatchAdDismiss() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 87));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    /**
     * Runs only for templates other than TEMPLATE_1 in landscape. The view is hidden, and a task
     * posted to it later reads its laid-out width, sets the download button margins, clamps the
     * width between 1080/2340 and 1560/2340 of the screen width, and shows the view again.
     */
    public final void adjustLandscapeSize(final BannerAdView2 view) {
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1) {
            Configuration cf = activity.getResources().getConfiguration();
            int ori = cf.orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                view.setVisibility(View.INVISIBLE);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a 2340 px wide screen these are 1560 and 1080 px; other widths scale
                        // by the same ratio, with integer division.
                        final int maxWidth = DeviceUtils.getScreenWidth(activity) * 1560 / 2340;
                        int minWidth = DeviceUtils.getScreenWidth(activity) * 1080 / 2340;
                        TextView downLoadView = view.getDownLoadView();
                        if (downLoadView != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                            // The left margin grows from 7.3 dp at minWidth towards 12.4 dp at
                            // maxWidth. Example: a width of 1320 on a 2340 screen adds 5.1 dp
                            // times 240/480, which is half. The multiplication runs before the
                            // integer division.
                            layoutParams.leftMargin = DeviceUtils.dpToPx(view.getContext(), 7.3f) + DeviceUtils.dpToPx(view.getContext(), 5.1f) * (view.getWidth() - minWidth) / (maxWidth - minWidth);
                            layoutParams.rightMargin = DeviceUtils.dpToPx(view.getContext(), 10.9f);
                            downLoadView.setLayoutParams(layoutParams);
                        }

                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        // A width already between the bounds leaves params unchanged.
                        if (view.getWidth() > maxWidth) {
                            params.width = maxWidth;
                        } else if (view.getWidth() < minWidth) {
                            params.width = minWidth;
                        }
                        view.setLayoutParams(params);
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Cancels the pending exposure check, empties the container, releases the click handler and
     * drops bannerView. The container, adInfo and listener fields are kept.
     */
    public void reset() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 33));

        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }

        if (container != null) {
            container.removeAllViews();
        }

        clickHandler.release();
        bannerView = null;
    }

    /**
     * Logs the code and message, then notifies onRenderFail and clears the listener, so later
     * failures do not reach the app.
     */
    public final void dispatchRenderFail(int code, String msg) {
        String error = StringDecoder.decode(new byte[]{}, 115) + code + StringDecoder.decode(new byte[]{}, 22) + msg;
        Logger.logError(StringDecoder2.decode(new byte[]{}, 48), error);

        if (listener != null) {
            listener.onRenderFail(code, msg);
            listener = null;
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onAdShow2(BannerAdView2 adView) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 24));
        AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 249), startTime, "");

        if (container != null) {
            layoutBanner(adView);

            //防止重复添加必须把旧的先移除
            exposureView = findExposureView(container);
            if (exposureView != null) {
                container.removeView(exposureView);
            }

            exposureView = new ExposureLayout(container);
            // The checker's listener leads to notifyShown and the VIEW report; onAttached posts
            // the checker and onDetached removes it.
            exposureChecker = new ExposureChecker(mainHandler, container,
                    new ExposureChecker.ExposureListener() {
                        @Override
                        public void onAdShow() {
                            notifyShown();
                        }
                    });
            exposureView.setOnShownListener(this);
            container.addView(exposureView);
        }

        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    /**
     * Reports the VIEW event, then onAdShow. It is reached through the ExposureChecker listener
     * built in onAdShow2.
     */
    public final void notifyShown() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 204));

        reporter.report(AdEvent.VIEW, adInfo);


        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Plays two animations together: the old bannerView moves left off screen while the new view
     * moves from the right edge to zero. If bannerView is null, it logs and returns without
     * animating.
     */
    public final void slideBannerIn(final BannerAdView2 view) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 47));
        if (bannerView == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 2));
            return;
        }

        // slide the current banner out to the left while the new one slides in from the right
        int width = DeviceUtils.getScreenWidth(context);
        // The exit starts from the old view's current offset, so a banner that is still mid-slide
        // continues from where it is.
        ObjectAnimator exitSlide = ObjectAnimator.ofFloat(bannerView, StringDecoder2.decode(new byte[]{}, 30), bannerView.getTranslationX(), -width);
        ObjectAnimator enterSlide = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 238), width, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(exitSlide, enterSlide);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //doing nothing now.
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the old view is released and the new one becomes
                // bannerView. On cancel, the new view is swapped in without releasing the old one.
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //doing nothing now.
            }
        });
        set.start();
    }
}
