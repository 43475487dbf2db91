/*
 * Single shared holder of three server URLs, each starting as an empty string until update
 * supplies a value. update copies configUrl, url or uploadUrl from the given JSON when that key is
 * present and keeps the current value when it is absent.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

// The OneTrack server addresses; the global cloud config replaces them.
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    private volatile String configUrl = "";
    private volatile String url = "";
    private volatile String uploadUrl = "";

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Each field is assigned separately, so a reader on another thread may see some new values and
     * some old ones while an update is under way.
     */
    public void update(JSONObject config) {
        configUrl = config.optString("configUrl", configUrl);
        url = config.optString("url", url);
        uploadUrl = config.optString("uploadUrl", uploadUrl);
    }
}
