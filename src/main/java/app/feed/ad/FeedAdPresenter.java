/*
 * Presents one feed ad inside a host container and relays its events. show() stores the activity,
 * container and listener, hooks video playback to the host activity's lifecycle, and posts an
 * ExposureChecker whose onAdShow callback runs reportShow(). bindAd() inflates the layout, binds
 * the ad to the FeedVideoView, forwards the video view's callbacks to the listener, and reports
 * VIEW. Clicks pass the click handler's check before being handled and reported, and a close
 * clears the container, reports CLOSE and calls release(). The fields adInfo, interactionListener,
 * videoView and eventLayout are shared by all these paths, so click reporting relies on
 * inflateViews() having run first.
 */
package app.feed.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.internal.module.base.click.AdClickHandler;
import app.ui.overlay.ExposureChecker;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ResourceLookup;
import app.helper.ViewUtils;
import ad.analytics.AnalyticsHelper;
import app.sdk.ads.SdkManager;
import app.ad.analytics.AdMonitorReporter;
import util.text.codec.core.decode.StringDecoder;
import util.text.codec.core.decode.StringDecoder2;

public class FeedAdPresenter {
    public ViewGroup container;
    public FeedAd.FeedInteractionListener interactionListener;
    public BaseAdInfo adInfo;
    public Activity activity;
    public FeedVideoView videoView;
    public View rootView;
    public EventRecordFrameLayout eventLayout;
    public ExposureChecker exposureChecker;
    public Handler mainHandler;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Guards registerLifecycle() so the callbacks are registered at most once per presenter.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Starts muted and is applied to each newly inflated video view, so a setMuted() call made
     * before bindAd() still takes effect.
     */
    public boolean muted = true;
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickHandler;

    public FeedAdPresenter() {
        Context context = GlobalContext.getContext();
        eventTracker = new AdMonitorReporter<BaseAdInfo>(context,
                StringDecoder2.decode(new byte[]{}, 215));
        // The click handler reports through the same tracker as trackEvent(), so both send events
        // to one AdMonitorReporter.
        clickHandler = new AdClickHandler<>(context, eventTracker);
        // Bound to the main looper, so the exposure check posted in show() runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs from handleClose() and when the tracked activity is destroyed; it cancels a
     * still-pending exposure check, removes the lifecycle callbacks and drops the activity
     * reference.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        unregisterLifecycle();
        activity = null;
    }

    public View bindAd(BaseAdInfo baseAdInfo) {
        // A null ad yields a render failure and a null view.
        if (baseAdInfo == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 14),
                    StringDecoder.decode(new byte[]{}, 106));
            notifyRenderFail();
            return null;
        } else {
            try {
                adInfo = baseAdInfo;
                // The launch activity is whatever SdkManager reports as the top activity at bind
                // time, not the activity later passed to show().
                baseAdInfo.setLaunchActivity(SdkManager.getSharedManager().getTopActivity());
                inflateViews();
                // VIEW is reported only when inflation finished; an exception skips it, notifies
                // render failure and returns whatever rootView holds at that point.
                trackEvent(AdEvent.VIEW);
            } catch (Exception e) {
                Logger.logErrorWithError(
                        StringDecoder.decode(new byte[]{}, 195),
                        StringDecoder.decode(new byte[]{}, 228), e);
                notifyRenderFail();
            }
        }
        return rootView;
    }

    public final void trackEvent(AdEvent event) {
        Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 94));
        // CLICK is reported asynchronously with the event info recorded by eventLayout, so
        // inflateViews() must have set that field; every other event reports synchronously with
        // just the ad info.
        if (event == AdEvent.CLICK) {
            eventTracker.reportAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventTracker.report(event, adInfo);
        }
    }

    public final void notifyRenderFail() {
        Logger.logError(StringDecoder.decode(new byte[]{}, 74),
                StringDecoder.decode(new byte[]{}, 126));
        if (interactionListener != null) {
            // Every render failure reaches the listener as the same ERROR_3001 code and message.
            interactionListener.onRenderFail(
                    MimoAdError.ERROR_3001.ERROR_CODE,
                    MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    public void setMuted(boolean mute) {
        if (videoView != null) {
            videoView.setVideoMute(mute);
        }
        // Stored even without a video view, so the next inflateViews() uses it.
        muted = mute;
    }

    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // Ads known not to be video skip registration; when adInfo is null, registration still
        // goes ahead.
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        lifecycleRegistered = true;
        Application application = GlobalContext.getApplication();
        if (application == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 84),
                    StringDecoder.decode(new byte[]{}, 138));
        } else {
            // The host is matched by canonical class name, so events from any instance of the same
            // activity class, for example a second copy of it, also drive the callbacks; activity
            // must be non-null here.
            final String activityName = activity.getClass().getCanonicalName();
            // An existing callbacks object is reused rather than rebuilt.
            if (lifecycleCallbacks == null) {
                // Pauses and resumes the video with the host activity and releases on its destruction.
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

                    @Override
                    public void onActivityStarted(Activity activity) { }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName,
                                activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName,
                                activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) { }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destroying an activity of the matching class releases the presenter,
                        // which in turn unregisters these callbacks.
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            release();
                        }
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void unregisterLifecycle() {
        Application application = GlobalContext.getApplication();
        if (application == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 110));
        } else if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so a later registerLifecycle() builds a fresh callbacks object.
            lifecycleCallbacks = null;
        }
    }

    /**
     * Called by the exposure checker; the listener is told first, then an analytics event is sent
     * with the ad's upId, the current time in milliseconds and an empty final argument.
     */
    public final void reportShow() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 90),
                StringDecoder.decode(new byte[]{}, 122));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (adInfo != null) {
            AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo,
                    StringDecoder2.decode(new byte[]{}, 95),
                    StringDecoder.decode(new byte[]{}, 95),
                    System.currentTimeMillis(), "");
        }
    }

    /**
     * Order matters: the listener hears the close, the container is emptied and CLOSE is reported
     * while adInfo is still set, and release() comes last.
     */
    public final void handleClose() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 203),
                StringDecoder.decode(new byte[]{}, 91));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (null != container) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    public void show(Activity activity, ViewGroup container, BaseAdInfo baseAdInfo,
                     FeedAd.FeedInteractionListener callback) {
        Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 66),
                StringDecoder.decode(new byte[]{}, 79),
                baseAdInfo == null ? "" : baseAdInfo.getUpId());
        adInfo = baseAdInfo;
        this.activity = activity;
        this.container = container;
        interactionListener = callback;
        // Runs after the fields are set, because registration reads adInfo and activity.
        registerLifecycle();
        // A new checker is made on every show() and watches the given container; release() uses
        // this field to cancel it.
        exposureChecker = new ExposureChecker(mainHandler, container,
                new ExposureChecker.ExposureListener() {
                    @Override
                    public void onAdShow() {
                        reportShow();
                    }
                });
        mainHandler.removeCallbacks(exposureChecker);
        // The check runs later on the main looper instead of inline.
        mainHandler.post(exposureChecker);
    }

    /**
     * Views are found by looked-up resource ids; a failed cast or lookup throws here and is caught
     * in bindAd(), which then reports render failure.
     */
    public final void inflateViews() {
        Context ctx = GlobalContext.getContext();
        rootView = ViewUtils.inflateViewNoGroup(ctx,
                ResourceLookup.lookupIdKindH(StringDecoder2.decode(new byte[]{}, 88)));
        eventLayout = (EventRecordFrameLayout) ViewUtils.findChildView(rootView,
                ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 22)));
        videoView = (FeedVideoView) ViewUtils.findChildView(rootView,
                ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 151)));
        // Mute is applied before the ad is bound to the video view.
        videoView.setVideoMute(muted);
        videoView.a(adInfo);
        // Each video callback is forwarded only when a listener is set, since bindAd() may run
        // before show() supplies one.
        videoView.setInteractionListener(new FeedVideoView.f() {

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void a() {
                handleClose();
            }

            @Override
            public void a(View view) {
                // The click area comes from the tapped view; if clickHandler rejects this ad and
                // area, nothing is reported and the listener is not told.
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
                if (clickHandler.checkClickAllowed(adInfo, clickAreaType)) {
                    Logger.logDebug(
                            StringDecoder2.decode(new byte[]{}, 105),
                            StringDecoder2.decode(new byte[]{}, 85));
                    clickHandler.handleAdClick(adInfo, clickAreaType);
                    // The click is handled before CLICK is tracked and before the listener's
                    // onAdClick.
                    trackEvent(AdEvent.CLICK);
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }
            }
        });
    }
}
