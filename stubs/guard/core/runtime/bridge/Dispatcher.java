// Stand-in for the app-guard runtime's dispatcher that ms.bd.c.Pgl.pblk hands native callbacks to: it has no commands to serve.
package guard.core.runtime.bridge;

public class Dispatcher {
    public static Object dispatch(int cmd, int arg, long handle, String key, Object value) {
        return null;
    }
}
