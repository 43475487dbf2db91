package app.ad.view.base;

// Told when a native ad view closes.
public interface CloseListener {
    void onClose();
}
