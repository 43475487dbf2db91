/*
 * Forwards the application's two earliest start-up steps to SdkBootstrap, each only after the
 * framework's own version has run.
 */
package com.tz.wdkdz.mig;

import android.app.Application;
import android.content.Context;

import app.sdk.ads.SdkBootstrap;

public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super must run first so the base context is attached before SdkBootstrap works with it.
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onApplicationCreate(this);
    }
}
