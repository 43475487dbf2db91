package com.xiaomi.onetrack.config;

// Fetches the global cloud config when it is due.
public class FetchConfigTask implements Runnable {

    @Override
    public void run() {
        RemoteConfig.refreshIfExpired();
    }
}
