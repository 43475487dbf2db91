/*
 * Test helper that rebuilds the analytics module from scratch and returns its module callback. It
 * first nulls the static instances and clears the Singleton registry so that later getInstance
 * calls build fresh objects. It then replays the start in order: attach, create, then start, with
 * SdkManager called before the module callback at each stage.
 */
package app.analytics.adapter;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.core.IntegralModules;
import app.db.ReportCache;
import app.helper.GlobalContext;
import app.sdk.ads.SdkManager;
import app.settings.store.ConfigStore;
import app.singleton.Singleton;

// Starts the analytics module as the app's start does: SdkManager sets GlobalContext (which hands out the slots), then SdkBootstrap's attach, create and start hand-ons
public final class StatsStart {

    public static IntegralModules.ModuleCallback start() {
        // Without clearing the registry, singletons from an earlier test would survive into this
        // one.
        Singleton.Registry.instances.clear();
        analytics.sdk.entry.EventReporter.instance = null;
        app.analytics.event.EventReporter.instance = null;
        app.analytics.event.RemoteConfig.instance = null;
        app.analytics.event.EventWorker.instance = null;
        ConfigStore.instance = null;
        ReportCache.instance = null;
        // Nulled so that SdkManager's attach sets the context again from this test's application.
        GlobalContext.context = null;

        Application application = RuntimeEnvironment.getApplication();
        SdkManager.getSharedManager().applicationAttachBaseContext(application, application);
        IntegralModules.ModuleCallback stats = IntegralModules.statsCallback;
        stats.onAttachBaseContext(application, application);
        SdkManager.getSharedManager().applicationOnCreate(application);
        stats.onAppCreate(application);
        stats.onStart(application);
        return stats;
    }
}
