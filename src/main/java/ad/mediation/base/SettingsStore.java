package ad.mediation.base;

import java.util.HashMap;

// The settings a plug-in adapter starts its ad source with; the session key names the adapter.
public class SettingsStore {
    public final HashMap<String, String> values = new HashMap<>();
    public String sessionKey;

    public SettingsStore(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
