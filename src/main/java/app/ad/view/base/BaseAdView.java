/*
 * Renders a loaded ad into this frame layout. Subclasses may build views and add click areas in
 * initViews and refuse the size in adjustSize. Then the ad's content is added, the click areas are
 * wired, the host places the view, and the request is marked shown. A click runs onClick and
 * counts the click on the request. Closing removes the view, tells the close listener and ends the
 * request.
 */
package app.ad.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdContext;
import app.ad.view.banner.loader.AdLoader;
import app.toast.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

// A native ad view: builds its views, sizes itself, shows the loaded ad's content, is placed by the host and reports shows, clicks and closes.
public class BaseAdView extends FrameLayout implements AdViewCallback {
    public AdContext adContext;
    public AdLoader viewParts;
    /**
     * Filled by addClickArea and read once in render, so areas added after render get no click
     * listener.
     */
    public List<View> clickViews = new ArrayList<>();
    public CloseListener closeListener;

    public BaseAdView(Context context, AdContext adContext) {
        super(context);
        this.adContext = adContext;
    }

    public void initViews() {
    }

    public boolean adjustSize() {
        return true;
    }

    public void addContentView(View contentView) {
        addView(contentView);
    }

    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        addView(imageView);
    }

    public String getAdType() {
        return adContext.getType();
    }

    public void addClickArea(View view) {
        clickViews.add(view);
    }

    /** Closing the view gives the host's container back its own size; here it only closes. */
    public void restoreGroupWidth() {
        close();
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void render(ActivityBridge bridge) {
        initViews();
        // A refused size closes the view, which also ends the request, and nothing is shown.
        if (!adjustSize()) {
            close();
            return;
        }
        // Only a View or a Bitmap is shown; any other content leaves the view empty, but it is
        // still placed and marked shown.
        Object content = adContext.getTemplateAd();
        if (content instanceof View) {
            addContentView((View) content);
        } else if (content instanceof Bitmap) {
            showBitmap((Bitmap) content);
        }
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseAdView.this.onClick();
                        adContext.getConfig().onClicked();
                    }
                });
            }
        }
        // The host gets this view with the ad type as its placement; onShown afterwards sets the
        // request to showing.
        bridge.handleClick(this, getAdType());
        adContext.getConfig().onShown();
    }

    @Override
    public void close() {
        // Removal comes first, then this view's listener, then the request's dismissal, which
        // fires the request's own close listener.
        AppContextHolder.removeView(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
        adContext.getConfig().onDismissed();
    }

    @Override
    public void onClick() {
    }
}
