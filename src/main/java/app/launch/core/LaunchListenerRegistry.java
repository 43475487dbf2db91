/*
 * Holds one process-wide list of OnAppLaunchListener objects, created lazily on the first
 * getInstance call.
 */
package app.launch.core;

import com.miui.zeus.landingpage.sdk.OnAppLaunchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 启动监听注册器
public class LaunchListenerRegistry {
    public static volatile LaunchListenerRegistry instance;
    /**
     * Copy-on-write list, so code iterating it works on a snapshot and is not disturbed by
     * listeners added or removed at the same time.
     */
    public List<OnAppLaunchListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Double-checked locking: because the field is volatile, threads that skip the lock still see
     * the fully built instance.
     */
    public static LaunchListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (LaunchListenerRegistry.class) {
                if (instance == null) {
                    instance = new LaunchListenerRegistry();
                }
            }
        }
        return instance;
    }
}
