package ad.view.banner.prize;

import app.settings.SettingsManager;

// The native ad views' style settings, as the application's settings give them.
public final class AdStyle {
    public static String fetchConfig(String key) {
        return SettingsManager.shared().getRaw(key);
    }

    public static int getStyle() {
        try {
            return Integer.parseInt(fetchConfig("ad_style"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
