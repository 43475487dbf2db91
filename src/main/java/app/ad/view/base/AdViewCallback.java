package app.ad.view.base;

import ad.mediation.base.ActivityBridge;

// A native ad view as the native ad manager drives it.
public interface AdViewCallback {
    void setCloseListener(CloseListener listener);

    void render(ActivityBridge bridge);

    void close();

    void onClick();
}
