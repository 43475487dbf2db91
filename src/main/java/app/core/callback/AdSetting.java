package app.core.callback;

// The plug-in host's ad switch: prepared before a load, and able to block placements.
public interface AdSetting {
    void prepare();

    boolean isEnabled();

    boolean shouldBlock(String placement);
}
