/*
 * Shows a full-screen splash ad from already-downloaded ad info inside a host container, then
 * removes it. show() checks its input, records the start time and template, then on the main
 * thread inflates the template, fills whichever child views exist, wires click listeners, starts a
 * one-second countdown and fades the container in. The fade-in also schedules the auto-dismiss and
 * is followed by a VIEW report. Content clicks pass the click handler's gate, are reported, then
 * run handleClick and handleDismiss; the skip view and the delayed dismissTask go straight to
 * handleDismiss, which fades the container out. adInfo, adContainer, adLayout and countdown are
 * set by show and read later by these callbacks, and destroy tears down views, the pending
 * dismiss, the timer and the animation.
 */
package ad.splash.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import encoding.text.runtime.base.core.StringDecoder;
import encoding.text.runtime.base.core.TextDecoder;
import app.animation.BaseAnimation;
import app.animation.BounceAnimation;
import adsdk.core.internal.module.base.click.AdClickHandler;
import adsdk.core.internal.module.base.cache.AdCache;
import ads.sdk.lib.base.core.common.RepeatingTimer;
import app.sdk.ads.SdkManager;
import app.helper.TimeUtils;
import app.ad.analytics.AdMonitorReporter;
import app.helper.ActivityUtils;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ResourceLookup;
import app.device.info.MainThread;
import app.helper.ViewUtils;
import ad.analytics.AnalyticsHelper;
import app.task2.BackgroundTask;

public class SplashAdController {
    /**
     * Delay from the start of the fade-in until dismissTask runs; set in the static block.
     */
    public static final int autoCloseDelay;
    /**
     * Shared length of the fade-in and the fade-out.
     */
    public static final int fadeDuration;
    /**
     * Host container passed to show; the template is added to it, both fades run on it, and
     * dismissal and destroy empty it.
     */
    public ViewGroup adContainer;
    /**
     * Inflated template root; reportEvent reads its view event info for clicks, so a CLICK report
     * needs show to have inflated it first.
     */
    public EventRecordRelativeLayout adLayout;
    public BaseAdInfo adInfo;
    /**
     * Decides whether a click on a given area is allowed and performs the click action; released
     * in destroy.
     */
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * Created on the first startExposure call and reused afterwards.
     */
    public BounceAnimation buttonAnimation;
    public SplashAd.SplashAdListener listener;
    /**
     * Wall-clock milliseconds at which show accepted the ad, passed to analytics on show and on
     * failure; stays 0 if show fails before that point.
     */
    public long showTime;
    public SplashAdTemplateType templateType;
    /**
     * Seconds shown on the skip view; each timer tick displays it and then lowers it by one.
     */
    public int countdown = 5;
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    /**
     * Started in show with a one-second delay and period, cancelled at the end of the fade-out and
     * in destroy.
     */
    public RepeatingTimer countDownTimer = new RepeatingTimer();
    // Dismisses the splash automatically once the display time has elapsed
    public Runnable dismissTask = new BackgroundTask(StringDecoder.decode(new byte[]{}, 10), TextDecoder.decode(new byte[]{}, 98)) {
        @Override
        public void execute() throws Exception {
            SplashAdController.this.handleDismiss();
        }
    };

    static {
        // If MILLIS_PER_SECOND is 1000, the fade lasts 250 ms and auto-close waits 5000 ms,
        // matching the starting countdown of 5.
        int i = TimeUtils.MILLIS_PER_SECOND;
        fadeDuration = i / 4;
        autoCloseDelay = i * 5;
    }

    /**
     * The click handler is given the same reporter, so clicks it handles report through the
     * tracker used by reportEvent.
     */
    public SplashAdController() {
        Context context = GlobalContext.getContext();
        this.eventTracker = new AdMonitorReporter<>(context, TextDecoder.decode(new byte[]{}, 148));
        this.clickHandler = new AdClickHandler<>(context, this.eventTracker);
    }

    /**
     * Skips null views because any template area may be absent from the inflated layout.
     */
    public final void bindClick(View view, View.OnClickListener onClickListener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    /**
     * A running bounce is cancelled before replaying, so repeated calls restart it instead of
     * stacking; the animation object is created once with false and reused.
     */
    public final void startExposure(View view) {
        if (view == null) {
            return;
        }
        BaseAnimation bounceAnimation = this.buttonAnimation;
        if (bounceAnimation != null && bounceAnimation.isRunning()) {
            this.buttonAnimation.cancel();
        }
        if (this.buttonAnimation == null) {
            this.buttonAnimation = new BounceAnimation(false);
        }
        this.buttonAnimation.play(view);
        this.buttonAnimation.start();
    }

    /**
     * Called by dismissWithAnimation so a manual close does not trigger a second dismissal when
     * the delay later expires, and by destroy.
     */
    public final void cancelDismiss() {
        GlobalContext.getMainHandler().removeCallbacks(this.dismissTask);
    }

    /**
     * A missing local image path fails with ERROR_3000 and a null argument with ERROR_3001, both
     * before any view is touched. View work runs on the main thread, and any exception there
     * produces ERROR_3001 plus onAdRenderFailed.
     */
    public void show(BaseAdInfo baseAdInfo, ViewGroup viewGroup, SplashAd.SplashAdListener splashAdListener) {
        Logger.logDebug(TextDecoder.decode(new byte[]{}, 57), TextDecoder.decode(new byte[]{}, 242));
        this.listener = splashAdListener;
        if (baseAdInfo != null && viewGroup != null) {
            final String imgLocalPath = baseAdInfo.getImgLocalPath();
            // Glide loads the image from this local path, so an empty path fails before adInfo or
            // the container are stored.
            if (TextUtils.isEmpty(imgLocalPath)) {
                notifyLoadFailed(MimoAdError.ERROR_3000);
                return;
            }
            this.showTime = System.currentTimeMillis();
            // The template, and so the layout id inflated below, depends on the activity hosting
            // the container.
            this.templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(viewGroup));
            this.adContainer = viewGroup;
            this.adInfo = baseAdInfo;
            baseAdInfo.setLaunchActivity(SdkManager.getSharedManager().getTopActivity());
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Inflated without a parent and then added, so the container holds the
                        // template root directly.
                        SplashAdController.this.adLayout = (EventRecordRelativeLayout) ViewUtils.inflateViewNoGroup(SplashAdController.this.adContainer.getContext(), SplashAdController.this.templateType.getLayoutId());
                        SplashAdController.this.adContainer.addView(SplashAdController.this.adLayout);
                        // Each lookup tags the view with a click area type, which the click
                        // listener later reads back from the clicked view; every result may be
                        // null when the template lacks that area.
                        final ImageView imageView = (ImageView) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{5, 108, 1, 110, 49, 66, 50, 94, 63, 76, 36, 123, 25, 120, 27, 112, 23, 101, 10, 127, 17, 117}, 104)), ClickAreaType.TYPE_PICTURE);
                        final TextView adMarkView = (TextView) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(TextDecoder.decode(new byte[]{}, 70)), ClickAreaType.TYPE_ADMARK);
                        final TextView brandView = (TextView) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 216)), ClickAreaType.TYPE_BRAND);
                        final TextView summaryView = (TextView) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 149)), ClickAreaType.TYPE_SUMMARY);
                        final ViewGroup otherGroup = (ViewGroup) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(TextDecoder.decode(new byte[]{}, 103)), ClickAreaType.TYPE_OTHER);
                        final TextView buttonView = (TextView) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 107)), ClickAreaType.TYPE_BUTTON);
                        // Looked up without a click area: its items open web pages instead of
                        // going through the click handler.
                        MimoTemplateFiveElementsView mimoTemplateFiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildView(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 226)));
                        final SplashSkipCountDownView splashSkipCountDownView = (SplashSkipCountDownView) ViewUtils.findViewWithClickArea(SplashAdController.this.adLayout, ResourceLookup.lookupIdKindE(TextDecoder.decode(new byte[]{}, 139)), ClickAreaType.TYPE_COUNTDOWN);
                        if (imageView != null) {
                            Glide.with(SplashAdController.this.adContainer.getContext()).load(imgLocalPath).into(imageView);
                        }
                        if (adMarkView != null) {
                            adMarkView.setText(SplashAdController.this.adInfo.getAdMarkSpannable());
                        }
                        if (brandView != null) {
                            brandView.setText(SplashAdController.this.adInfo.getTemplateAppName());
                        }
                        if (summaryView != null) {
                            summaryView.setText(SplashAdController.this.adInfo.getSummary());
                        }
                        if (buttonView != null) {
                            buttonView.setText(SplashAdController.this.adInfo.getButtonName());
                            SplashAdController.this.startExposure(buttonView);
                        }
                        // Initial text before the first timer tick, one second later.
                        if (splashSkipCountDownView != null) {
                            splashSkipCountDownView.setCountDown(String.valueOf(SplashAdController.this.countdown));
                        }
                        if (mimoTemplateFiveElementsView != null) {
                            mimoTemplateFiveElementsView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 9)));
                            // Fills developer, version, privacy and permission entries; whether
                            // the row is shown follows isUseAppElements.
                            mimoTemplateFiveElementsView.a(null, SplashAdController.this.adInfo.getAppDeveloper(), SplashAdController.this.adInfo.getAppVersion(), SplashAdController.this.adInfo.getAppPrivacy(), SplashAdController.this.adInfo.getAppPermission(), true, true);
                            mimoTemplateFiveElementsView.setVisibility(SplashAdController.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                            // Both item callbacks pass the item's string to openWebPage, which
                            // ignores empty strings.
                            mimoTemplateFiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                                @Override
                                public void a(View view, String str) {
                                    SplashAdController.this.openWebPage(str);
                                }

                                @Override
                                public void b(View view, String str) {
                                    SplashAdController.this.openWebPage(str);
                                }
                            });
                        }
                        // Every content area gets its own listener, all running the same gate,
                        // report and dismiss path.
                        SplashAdController.this.bindClick(imageView, SplashAdController.this.createClickListener());
                        SplashAdController.this.bindClick(adMarkView, SplashAdController.this.createClickListener());
                        SplashAdController.this.bindClick(brandView, SplashAdController.this.createClickListener());
                        SplashAdController.this.bindClick(summaryView, SplashAdController.this.createClickListener());
                        SplashAdController.this.bindClick(otherGroup, SplashAdController.this.createClickListener());
                        SplashAdController.this.bindClick(buttonView, SplashAdController.this.createClickListener());
                        // Skip reports CLOSE and dismisses without consulting the click handler or
                        // calling onAdClick.
                        SplashAdController.this.bindClick(splashSkipCountDownView, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SplashAdController.this.reportEvent(AdEvent.CLOSE);
                                SplashAdController.this.handleDismiss();
                            }
                        });
                        // Trace: at 1 s the view shows 5 and countdown becomes 4; at 5 s it shows
                        // 1 and becomes 0. Later ticks show 0, because the clamp turns -1 back
                        // into 0 before display.
                        SplashAdController.this.countDownTimer.start(1000L, 1000L, new Runnable() {
                            @Override
                            public void run() {
                                if (SplashAdController.this.countdown <= 0) {
                                    SplashAdController.this.countdown = 0;
                                }
                                if (splashSkipCountDownView != null) {
                                    splashSkipCountDownView.setCountDown(String.valueOf(SplashAdController.this.countdown));
                                }
                                SplashAdController.this.countdown--;
                            }
                        });
                        // fadeInView also schedules the auto-close, so the dismissal delay starts
                        // only after the views have been filled.
                        SplashAdController.this.fadeInView(SplashAdController.this.adContainer);
                        // VIEW is reported before the listener hears onAdShow.
                        SplashAdController.this.reportEvent(AdEvent.VIEW);
                        SplashAdController.this.notifyShown();
                    } catch (Exception e) {
                        Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 54), e);
                        SplashAdController.this.notifyLoadFailed(MimoAdError.ERROR_3001);
                        if (SplashAdController.this.listener != null) {
                            SplashAdController.this.listener.onAdRenderFailed();
                        }
                    }
                }
            });
            return;
        }
        // Logs which of the two arguments was null.
        Logger.logError(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 10) + (baseAdInfo == null) + StringDecoder.decode(new byte[]{}, 143) + (viewGroup == null));
        notifyLoadFailed(MimoAdError.ERROR_3001);
    }

    /**
     * The area type is read from the clicked view; if the handler refuses it, nothing is reported
     * and the ad stays. Otherwise the CLICK report, the handler's action, onAdClick and the
     * dismissal run in that order.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
                if (!SplashAdController.this.clickHandler.checkClickAllowed(SplashAdController.this.adInfo, clickAreaType)) {
                    return;
                }
                Logger.logDebug(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 49));
                SplashAdController.this.reportEvent(AdEvent.CLICK);
                SplashAdController.this.clickHandler.handleAdClick(SplashAdController.this.adInfo, clickAreaType);
                SplashAdController.this.handleClick();
            }
        };
    }

    /**
     * Needs adInfo set, since its up id and fields feed the analytics event along with showTime.
     */
    public final void notifyShown() {
        Logger.logDebug(TextDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 167));
        AnalyticsHelper.trackAdEvent(this.adInfo.getUpId(), this.adInfo, TextDecoder.decode(new byte[]{}, 235), TextDecoder.decode(new byte[]{}, 30), this.showTime, "");
        SplashAd.SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    /**
     * The listener receives the same code and message that are logged.
     */
    public final void notifyLoadFailed(MimoAdError mimoAdError) {
        String str = TextDecoder.decode(new byte[]{}, 34) + mimoAdError.ERROR_CODE + TextDecoder.decode(new byte[]{}, 253) + mimoAdError.ERROR_MSG;
        Logger.logError(TextDecoder.decode(new byte[]{}, 68), str);
        // The ad info is not yet known when the failure happens before it was accepted
        if (this.adInfo != null) {
            AnalyticsHelper.trackAdEvent(this.adInfo.getUpId(), this.adInfo, TextDecoder.decode(new byte[]{}, 78), TextDecoder.decode(new byte[]{}, 228), this.showTime, StringDecoder.decode(new byte[]{}, 86));
        }
        SplashAd.SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdLoadFailed(mimoAdError.ERROR_CODE, mimoAdError.ERROR_MSG);
        }
    }

    /**
     * Clears the container immediately without a fade, drops any pending auto-dismiss, and stops
     * the timer and button animation; the listener is not notified.
     */
    public void destroy() {
        AdClickHandler<BaseAdInfo> handler = this.clickHandler;
        if (handler != null) {
            handler.release();
        }
        ViewGroup viewGroup = this.adContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        cancelDismiss();
        this.countDownTimer.cancel();
        if (this.buttonAnimation != null) {
            this.buttonAnimation.cancel();
        }
    }

    /**
     * The auto-dismiss is cancelled first so the fade cannot start twice. Views are removed, the
     * container hidden and the timer stopped only when the fade ends, so the countdown keeps
     * updating during the fade.
     */
    public final void dismissWithAnimation() {
        Logger.logDebug(TextDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 112));
        cancelDismiss();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(fadeDuration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the views here also leaves the container empty for any later show.
                SplashAdController.this.adContainer.removeAllViews();
                SplashAdController.this.adContainer.setVisibility(View.GONE);
                SplashAdController.this.countDownTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.adContainer.startAnimation(alphaAnimation);
    }

    /**
     * The listener receives onAdClick before onAdDismissed.
     */
    public final void handleClick() {
        Logger.logDebug(TextDecoder.decode(new byte[]{}, 188), TextDecoder.decode(new byte[]{}, 55));
        SplashAd.SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
        handleDismiss();
    }

    /**
     * onAdDismissed fires right away, while the fade-out is still running.
     */
    public final void handleDismiss() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 119));
        dismissWithAnimation();
        SplashAd.SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdDismissed();
        }
    }

    /**
     * In show, the view passed here is the container itself. The auto-close is posted before the
     * fade begins, so the delay counts from the start of the fade.
     */
    public final void fadeInView(View view) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 14), TextDecoder.decode(new byte[]{}, 244));
        scheduleAutoClose();
        this.adContainer.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(fadeDuration);
        view.startAnimation(alphaAnimation);
    }

    public final void scheduleAutoClose() {
        // Posted on the main handler, so handleDismiss runs on the main thread.
        GlobalContext.getMainHandler().postDelayed(this.dismissTask, autoCloseDelay);
    }

    /**
     * CLICK is reported asynchronously together with the layout's recorded view event info; every
     * other event is reported directly with the ad info only.
     */
    public final void reportEvent(AdEvent adEvent) {
        Logger.logDebugObjects(TextDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 247), adEvent.name(), StringDecoder.decode(new byte[]{}, 73), adEvent.value());
        if (adEvent == AdEvent.CLICK) {
            this.eventTracker.reportAsync(adEvent, this.adInfo, this.adLayout.getViewEventInfo());
        } else {
            this.eventTracker.report(adEvent, this.adInfo);
        }
    }

    /**
     * Does nothing for an empty string or when the container has no live activity. The ad info is
     * stored in AdCache under its id, and the id goes into the intent so the web activity can look
     * it up. NEW_TASK is set on the intent, and exceptions are logged, not thrown.
     */
    public final void openWebPage(String str) {
        Activity activity;
        try {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            ViewGroup viewGroup = this.adContainer;
            if (viewGroup != null && (activity = ActivityUtils.findActivity(viewGroup)) != null && !ActivityUtils.isActivityGone(activity)) {
                AdCache.put(this.adInfo.getId(), this.adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(TextDecoder.decode(new byte[]{}, 15), this.adInfo.getId());
                intent.putExtra(StringDecoder.decode(new byte[]{}, 246), str);
                intent.putExtra(TextDecoder.decode(new byte[]{}, 126), TextDecoder.decode(new byte[]{}, 4));
                activity.startActivity(intent);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 104), TextDecoder.decode(new byte[]{}, 14));
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 96), TextDecoder.decode(new byte[]{}, 70), e);
        }
    }
}
