package com.xiaomi.ad.common.onetrack;

import android.app.Application;

import app.core.IntegralModules;

// Starts the OneTrack front when the application is created (IntegralModules.oneTrackCallback).
public class OneTrackModule extends IntegralModules.ModuleCallback {

    @Override
    public void onAppCreate(Application application) {
        OneTrackManager.getInstance().init(application);
    }
}
