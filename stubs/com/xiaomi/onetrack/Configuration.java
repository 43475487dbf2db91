// Stands in for the OneTrack SDK's configuration (com.xiaomi.onetrack.Configuration).
package com.xiaomi.onetrack;

public class Configuration {
    private String appId;
    private String channel;
    private OneTrack.Mode mode;
    private boolean international;
    private String adEventAppId;
    private String pluginId;

    public boolean isInternational() {
        return international;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            configuration.mode = mode;
            return this;
        }

        public Builder setChannel(String channel) {
            configuration.channel = channel;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            return this;
        }

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
