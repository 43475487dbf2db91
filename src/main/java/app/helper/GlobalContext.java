/*
 * Holds process-wide state in static fields: the application Context, a random session id, debug
 * and analytics flags, and two Handlers. init must run before getContext, getApplication or
 * getWorkHandler, because each of them calls checkInitialized, which throws IllegalStateException
 * while the context is null. init keeps the first context it receives, creates the session id
 * once, and starts module setup through ModuleManager when the stored context is an Application.
 * The flag setters forward each new value to logging, broadcast and SDK collaborators so that they
 * change together.
 */
package app.helper;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import ad.analytics.BroadcastSender;
import app.ids.DeviceUtils;
import app.startup2.ModuleManager;
import app.strings.StringDecoder;

import java.util.UUID;

/**
 * 全局状态管理
 */
public final class GlobalContext {

    /**
     * Public and mutable; init assigns a random UUID string only while it is empty, so after the
     * first init it stays the same for the process.
     */
    public static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static Context  context;
    public static boolean  debugMode;
    public static boolean  enabled          = true;
    public static boolean  analyticsEnabled;
    public static Handler  workHandler;
    /**
     * Created at class load on the main looper, so getMainHandler works even before init.
     */
    public static Handler  mainHandler      = new Handler(Looper.getMainLooper());

    public static void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 211));
        }
    }

    public static Context getContext() {
        checkInitialized();
        return context;
    }

    public static void init(Context context) {
        if (GlobalContext.context == null) {
            // Later calls never replace a stored context; a non-Application context is passed to
            // DeviceUtils.getAppContext and its result is stored instead.
            GlobalContext.context = context instanceof Application ? context : DeviceUtils.getAppContext(context);
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }

        // 触发模块化初始化管理
        if (GlobalContext.context instanceof Application) {
            // This runs on every init call that finds an Application context, not only the first,
            // so repeating init calls initAll again.
            ModuleManager.initAll((Application) GlobalContext.context);
        }
    }

    public static Handler getWorkHandler() {
        checkInitialized();
        // Double-checked lazy creation: the outer check skips locking once the handler exists, and
        // the inner check under the lock stops two threads from each starting a HandlerThread.
        if (workHandler == null) {
            synchronized (GlobalContext.class) {
                if (workHandler == null) {
                    String name = StringDecoder.decode(new byte[]{}, 227);
                    HandlerThread thread = new HandlerThread(name + context.getPackageName());

                    // A freshly constructed HandlerThread is not yet alive, so it is started here;
                    // getLooper then blocks until the thread has prepared its looper.
                    if (!thread.isAlive()) {
                        thread.start();
                    }

                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Application getApplication() {
        checkInitialized();
        // When the stored context is not an Application, its getApplicationContext result is cast
        // to Application.
        return (Application) (context instanceof Application ? context : context
          .getApplicationContext());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        GlobalContext.enabled = enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        GlobalContext.debugMode = debugMode;
        // setVerbose(true) opens Logger to every level, while false limits it to errors and
        // warnings.
        Logger.setVerbose(debugMode);
        BroadcastSender.sendStartBroadcast(debugMode);
        LandingPageSDK.setDebugOn(debugMode);
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        GlobalContext.analyticsEnabled = analyticsEnabled;
        // The analytics flag is passed unchanged to sendStopBroadcast.
        BroadcastSender.sendStopBroadcast(analyticsEnabled);
    }
}
