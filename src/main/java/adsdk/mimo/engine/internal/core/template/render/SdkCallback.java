/*
 * Renders an HTML template ad into a host ViewGroup and passes user actions back to the app's
 * interaction listener. render stores the ad, parent, listener and start time. On the main thread
 * it then clears the parent, builds an HtmlContainerView, loads the ad's H5 template and attaches
 * it, and ends in reportShow on success or reportRenderError on a missing ad or template. The
 * callback from createTemplateAdCallback is set on the container view and works on the same public
 * fields, so render must run before any callback fires. destroy releases the click handler and
 * empties the parent.
 */
package adsdk.mimo.engine.internal.core.template.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.template.html.HtmlContainerView;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.sdk.ads.SdkManager;
import adsdk.core.internal.module.base.cache.AdCache;
import app.helper.ActivityUtils;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.device.info.MainThread;
import app.ad.analytics.AdMonitorReporter;
import ad.analytics.AnalyticsHelper;
import adsdk.core.internal.module.base.click.AdClickHandler;
import textguard.strings.codec.runtime.impl.StringCipher;
import textguard.strings.codec.runtime.impl.StringDecoder;

public class SdkCallback {
    public ViewGroup parentView;
    public HtmlContainerView htmlView;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener interactionListener;
    /**
     * Set at the start of render and passed to analytics as the start time of both show and
     * render-failure events.
     */
    public long startTime;

    public AdMonitorReporter<BaseAdInfo> monitorReporter;
    /**
     * Built in the constructor around the same monitorReporter, so click handling and monitoring
     * share one reporter.
     */
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * Ad callback interface
     */
    public interface TemplateAdCallback {
        void close();
        void click(String areaType);
        void privacy();
        void permission();
    }

    public SdkCallback() {
        // Initialize utilities
        Context context = GlobalContext.getContext();
        // Uses the application-wide context from GlobalContext rather than the parent view's
        // context.
        monitorReporter = new AdMonitorReporter<>(context, StringDecoder.decode(new byte[]{}, 92));
        clickHandler = new AdClickHandler<>(context, monitorReporter);
    }

    /**
     * Returns a fresh callback on each call. Its methods read the outer fields when they run, not
     * when the callback is created.
     */
    public final TemplateAdCallback createTemplateAdCallback() {
        return new TemplateAdCallback() {
            @Override
            public void close() {
                // View removal is posted to the main thread, but onAdDismissed below is called at
                // once on the calling thread, so the listener may hear of dismissal before the
                // view is gone.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(htmlView);
                        htmlView = null;
                        reportMonitorEvent(AdEvent.CLOSE);
                    }
                });
                if (interactionListener != null) {
                    interactionListener.onAdDismissed();
                }
            }

            @Override
            public void click(String actionArea) {
                ClickAreaType clickType = ClickAreaType.typeOf(actionArea);
                // A refused click stops here, so no CLICK event is reported and the listener is
                // not told.
                if (!clickHandler.checkClickAllowed(adInfo, clickType)) {
                    return;
                }
                clickHandler.handleAdClick(adInfo, clickType);

                reportMonitorEvent(AdEvent.CLICK);

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void privacy() {
                // Privacy and permission share openWebView, which does nothing for an empty URL.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void permission() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    public void render(final BaseAdInfo ad, final ViewGroup viewGroup, TemplateAd.TemplateAdInteractionListener adInteractionListener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 168), StringCipher.decode(new byte[]{}, 176));

        startTime = System.currentTimeMillis();
        this.parentView = viewGroup;
        this.adInfo = ad;
        // A null ad still goes on; the failure is reported later, inside the main-thread runnable.
        if (ad != null) {
            ad.setLaunchActivity(SdkManager.getSharedManager().getTopActivity());
        }
        this.interactionListener = adInteractionListener;

        // Render on main thread
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clear existing views
                    parentView.removeAllViews();

                    // Create HTML container
                    htmlView = new HtmlContainerView(GlobalContext.getContext());

                    if (ad == null) {
                        Logger.logError(StringDecoder.decode(new byte[]{}, 14), StringCipher.decode(new byte[]{}, 156));
                        // A null ad and an empty template both report ERROR_3008, and the built
                        // container is never added.
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    if (TextUtils.isEmpty(ad.getH5Template())) {
                        Logger.logError(StringCipher.decode(new byte[]{}, 252), StringCipher.decode(new byte[]{}, 178));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    
                    // Set up ad listener for callbacks
                    htmlView.setTemplateUIControllerAdListener(createTemplateAdCallback());
                    
                    // Load HTML template
                    htmlView.loadHtmlContent(ad.getH5Template());
                    
                    parentView.addView(htmlView);
                    // Show reporting runs only after the view is attached.
                    reportShow();
                } catch (Exception e) {
                    Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 250), e);
                    if (interactionListener != null) {
                        interactionListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Order: monitor VIEW event, analytics event with startTime, then onAdShow.
     */
    public final void reportShow() {
        Logger.logError(StringCipher.decode(new byte[]{}, 17), StringCipher.decode(new byte[]{}, 212));

        reportMonitorEvent(AdEvent.VIEW);
        AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 41),
                StringDecoder.decode(new byte[]{}, 39), startTime, "");

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Analytics is skipped when adInfo is null, but the listener still gets the error code and
     * message.
     */
    public final void reportRenderError(MimoAdError error) {
        String detailMsg = StringCipher.decode(new byte[]{}, 196) + error.ERROR_CODE
                + StringDecoder.decode(new byte[]{}, 177) + error.ERROR_MSG;
        Logger.logError(StringCipher.decode(new byte[]{}, 163), detailMsg);

        if (adInfo != null) {
            AnalyticsHelper.trackAdEvent(adInfo.getUpId(), adInfo, StringCipher.decode(new byte[]{}, 70),
                    StringCipher.decode(new byte[]{}, 27), startTime, StringCipher.decode(new byte[]{}, 13));
        }

        if (interactionListener != null) {
            interactionListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    public final void reportMonitorEvent(AdEvent event) {
        if (monitorReporter == null) {
            return;
        }
        // Only CLICK is sent asynchronously, with the container's view event info; CLOSE and VIEW
        // go synchronously with just the ad.
        if (event == AdEvent.CLICK) {
            monitorReporter.reportAsync(event, adInfo, htmlView.getViewEventInfo());
        } else {
            monitorReporter.report(event, adInfo);
        }
    }

    /**
     * Returns silently for an empty URL, a missing parent, or a parent with no live Activity.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            
            if (parentView == null) {
                return;
            }
            
            Activity activity = ActivityUtils.findActivity(parentView);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }

            // adInfo is stored in AdCache under its id, and that same id is put in the intent
            // extras below.
            AdCache.put(adInfo.getId(), adInfo);
            
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The web page is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 246), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 212), url);
            intent.putExtra(StringCipher.decode(new byte[]{}, 212), StringCipher.decode(new byte[]{}, 52));
            activity.startActivity(intent);

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 148), StringCipher.decode(new byte[]{}, 48));
        } catch (Exception e) {
            Logger.logErrorWithError(StringCipher.decode(new byte[]{}, 15), StringCipher.decode(new byte[]{}, 230), e);
        }
    }

    /**
     * Leaves the fields in place; only the click handler and the parent's children are cleared.
     */
    public void destroy() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 135), StringCipher.decode(new byte[]{}, 184));
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (parentView != null) {
            parentView.removeAllViews();
        }
    }
}
