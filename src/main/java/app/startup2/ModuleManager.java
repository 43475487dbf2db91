package app.startup2;

import android.app.Application;

// Hands each module of the program to its app.core.IntegralModules slot when GlobalContext is first set.
public final class ModuleManager {

    public static void initAll(Application application) {
    }
}
