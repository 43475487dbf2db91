/*
 * Fills each callback slot of IntegralModules with a freshly constructed module. It also points
 * the shared event listener at the trackEvent method of a new SdkServiceImpl.
 */
package app.startup2;

import android.app.Application;

import ad.sdk.mediation.base.FeedAdModule;
import app.analytics.adapter.SdkServiceImpl;
import app.analytics.adapter.StatsModuleCallback;
import app.config.ConfigModule;
import app.core.IntegralModules;
import app.device.info.DeviceModuleCallback;
import com.brarovia.platform.SocialModuleCallback;
import com.xiaomi.ad.common.onetrack.OneTrackModule;

// Hands each module of the program to its app.core.IntegralModules slot when GlobalContext is first set.
public final class ModuleManager {

    /**
     * Calling this again replaces every slot with new instances, and the earlier ones are dropped.
     */
    public static void initAll(Application application) {
        IntegralModules.deviceCallback = new DeviceModuleCallback();
        IntegralModules.sdkCallback = new FeedAdModule();
        IntegralModules.oneTrackCallback = new OneTrackModule();
        IntegralModules.configCallback = new ConfigModule();
        IntegralModules.socialCallback = new SocialModuleCallback();
        IntegralModules.statsCallback = new StatsModuleCallback();
        // The receiver of the method reference is created once, here, so every event the listener
        // gets goes to that one SdkServiceImpl.
        IntegralModules.listener = new SdkServiceImpl()::trackEvent;
    }
}
