package app.config;

import android.content.Context;

import app.core.IntegralModules;

// Reads the local override config once the SDK starts, after the start's own log switch
public class ConfigModule extends IntegralModules.ModuleCallback {

    @Override
    public void onStart(Context context) {
        AppConfig.getInstance();
    }
}
