/*
 * Holds process-wide static state (an application Context, main and background Handlers, a ready
 * flag, a tag and the top Activity) that other classes read directly; getContext throws
 * IllegalStateException while the Context is unset.
 */
package app.launch.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import text.crypt.impl.util.decode.StringDecoder2;

public final class AppContextHolder {

    public static Handler backgroundHandler;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context appContext;

    public static boolean ready;

    public static String tag;
    /**
     * A weak reference, so holding the Activity here does not keep it from being garbage
     * collected.
     */
    public static WeakReference<Activity> topActivity;



    public static Context getContext() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 232));
        }
        return context;
    }

}
