package app.device.info;

import android.app.Application;

import app.core.IntegralModules;

// Starts the device storage that waits for the application (PrefsHelper) when the application is created.
public class DeviceModuleCallback extends IntegralModules.ModuleCallback {
    @Override
    public void onAppCreate(Application application) {
        PrefsHelper.init(application);
    }
}
