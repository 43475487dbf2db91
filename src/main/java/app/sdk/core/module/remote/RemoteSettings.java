package app.sdk.core.module.remote;

// The age-rating settings handed to the SDK: the badge type (0 for none) and the notice text
public class RemoteSettings {

    public static RemoteSettings instance;
    public int mode = 0;
    public String iconUrl = "";

    public static RemoteSettings obtain() {
        if (instance == null) {
            instance = new RemoteSettings();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
