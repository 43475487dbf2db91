package app.startup2;

import android.app.Application;

import com.xiaomi.ad.common.onetrack.OneTrackModule;

import app.core.IntegralModules;

// Hands each module of the program to its app.core.IntegralModules slot when GlobalContext is first set.
public final class ModuleManager {

    public static void initAll(Application application) {
        IntegralModules.secondaryCallback = new OneTrackModule();
        IntegralModules.primaryCallback = new app.device.info.DeviceModuleCallback();
        IntegralModules.tertiaryCallback = new app.config.ConfigModule();
        IntegralModules.pendingCallback = new com.brarovia.platform.SocialModuleCallback();
        IntegralModules.statsCallback = new app.analytics.adapter.StatsModuleCallback();
        IntegralModules.sdkCallback = new ad.sdk.mediation.base.FeedAdModule();
    }
}
