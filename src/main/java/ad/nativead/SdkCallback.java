/*
 * Ties a loaded SDK native ad to the app's view of it. A click on the root view passes the click
 * handler's check, is handled, reported and passed to the SDK listener. An exposure check posted
 * to the main thread reports the show and tells the same listener. bindAdInfo should come first,
 * since both paths report the bound ad info. destroy stops a pending exposure check and releases
 * the click handler.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.core.internal.module.base.click.AdClickHandler;
import app.ad.analytics.AdMonitorReporter;
import app.helper.GlobalContext;
import app.ui.overlay.ExposureChecker;

// The view side of a loaded native ad: reports its show once the app's view of it is on screen, and handles its clicks.
public class SdkCallback {
    /**
     * Main-looper handler, so exposure checks run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AdMonitorReporter<BaseAdInfo> reporter;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public ExposureChecker exposureChecker;
    public BaseAdInfo adInfo;

    public SdkCallback() {
        Context context = GlobalContext.getContext();
        reporter = new AdMonitorReporter<>(context, "");
        clickHandler = new AdClickHandler<>(context, reporter);
    }

    public void bindAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void registerInteraction(View root, final NativeAd.NativeAdInteractionListener listener) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click the handler refuses is dropped entirely: no handling, report or listener
                // call.
                if (!clickHandler.checkClickAllowed(adInfo, ClickAreaType.TYPE_OTHER)) {
                    return;
                }
                clickHandler.handleAdClick(adInfo, ClickAreaType.TYPE_OTHER);
                reporter.report(AdEvent.CLICK, adInfo);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        exposureChecker = new ExposureChecker(mainHandler, root, new ExposureChecker.ExposureListener() {
            @Override
            public void onAdShow() {
                reporter.report(AdEvent.VIEW, adInfo);
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        // The exposure check starts only after this post, on the main thread.
        mainHandler.post(exposureChecker);
    }

    public void destroy() {
        if (exposureChecker != null) {
            // Removes the exposure check only if it is still waiting in the queue.
            mainHandler.removeCallbacks(exposureChecker);
        }
        clickHandler.release();
    }
}
