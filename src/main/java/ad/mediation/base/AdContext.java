/*
 * Ties a request's configuration to what loading produced: the SDK object or bitmap behind the ad,
 * its logo and title, and the container that holds its rendered view. Parameter reads, writes and
 * failure reports go straight to the configuration, so state changes land there. setViewListener
 * tells a listener about the view once a container exists.
 */
package ad.mediation.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.sdk.ads.SdkManager;

import java.util.ArrayList;
import java.util.List;

// A loaded ad: its request, the SDK object behind it, and the container its view is rendered in.
public class AdContext implements AdViewHost {
    public interface AdViewListener {
        void onViewReady(AdViewHost host, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public Context context;
    public AdConfig config;
    /**
     * A View here is added as the native view's content and a Bitmap is shown in an image view;
     * other objects show nothing.
     */
    public Object templateAd;
    public Bitmap logo;
    public String title;
    public ViewGroup container;
    public AdViewListener viewListener;

    public AdContext(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Gives -1 when the request has no numeric id, as the configuration's getter does.
     */
    public int getAdId() {
        return config.getId();
    }

    public String getType() {
        return config.getAdType();
    }

    public String getMediaId() {
        return config.getMediationId();
    }

    /** The activity the ad is shown over. */
    public String getActivityName() {
        Activity activity = SdkManager.getSharedManager().getTopActivity();
        // Empty string when the manager reports no top activity.
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * A missing or non-numeric value gives 0 here.
     */
    public int getIntParam(String key) {
        try {
            return Integer.parseInt(config.getParam(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Goes through the configuration's failure path, so a loading or loaded request returns to
     * idle and its load listener hears the code and message.
     */
    public void report(String code, String message, String errorCode, String errorMessage) {
        config.onFailed(code, message, errorCode, errorMessage);
    }

    public String getParam(String key) {
        return config.getParam(key);
    }

    public void putParam(String key, String value) {
        config.putParam(key, value);
    }

    public void bindAd(Object templateAd) {
        this.templateAd = templateAd;
    }

    public Object getTemplateAd() {
        return templateAd;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public View getView() {
        // Null until setContainer is called.
        return container;
    }

    /** The view is ready once a container holds the ad: the listener hears of it at once. */
    public void setViewListener(AdViewListener viewListener) {
        this.viewListener = viewListener;
        // Only a container already set triggers the callback; setting a container later does not
        // notify the listener. The container is the sole click view, and the layout spans the
        // parent's width with the content's height.
        if (viewListener != null && container != null) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(container);
            viewListener.onViewReady(this, clickViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
