package ms.bd.c.Pgl;

import guard.core.runtime.bridge.Dispatcher;

public class pblk {

    public static native Object a(int cmd, int arg, long handle, String key, Object value);

    // Callback entry that forwards to the runtime dispatcher
    public static Object b(int cmd, int arg, long handle, String key, Object value) {
        // Passes all five arguments through unchanged and returns the dispatcher's result
        // directly.
        return Dispatcher.dispatch(cmd, arg, handle, key, value);
    }
}
