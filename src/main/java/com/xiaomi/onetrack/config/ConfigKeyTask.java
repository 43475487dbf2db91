package com.xiaomi.onetrack.config;

// Fetches the cloud config of one key.
public class ConfigKeyTask implements Runnable {
    public final String key;

    public ConfigKeyTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ConfigManager.requestConfig(key);
    }
}
