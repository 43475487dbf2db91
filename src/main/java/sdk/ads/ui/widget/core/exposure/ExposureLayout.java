package sdk.ads.ui.widget.core.exposure;

import android.view.View;
import android.view.ViewGroup;

// An empty view put in a banner's container: tells its listener when the container comes onto and leaves the window.
public class ExposureLayout extends View {
    public interface OnShownListener {
        void onAttached();

        void onDetached();
    }

    public OnShownListener listener;

    public ExposureLayout(ViewGroup container) {
        super(container.getContext());
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetached();
        }
    }
}
