/*
 * Obtains a string value from a reflectively located library and hands it to a caller-supplied
 * MessageListener. The init method first runs an optional one-time initializer, then finds a
 * listener interface by trying up to three class names, feeds an asset file's text to a setup
 * method, and finally issues a request that takes a dynamic proxy of that interface. When the
 * library calls the proxy back, ProxyHandler pulls a string from the callback argument and passes
 * it through reportMessage, which reads the shared listener field that init sets first.
 */
package app.device.id;

import android.content.Context;

import app.device.info.LogUtils;

import app.common.util.strings.codec.StringDecoder;
import app.common.util.strings.codec.StringDecoder2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NativeBridge {

    /**
     * Set by init before any request is made; a null listener makes reportMessage silently drop
     * results.
     */
    public MessageListener listener = null;

    /**
     * Any failure, including an absent library, is swallowed, so callers cannot tell whether
     * loading worked.
     */
    public static void loadNativeLibrary() {
        try {
            System.loadLibrary(StringDecoder2.decode(new byte[]{}, 47));
        } catch (Throwable t) {
        }
    }

    public void reportMessage(String message) {
        // Reading the field once into a local keeps the null check and the call on the same
        // object, even if the field is reassigned in between.
        MessageListener listener = this.listener;
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public String readAsset(Context context, String fileName) {
        // The stream is closed by try-with-resources on both the success and failure paths; bytes
        // are decoded with the platform default charset.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                // A newline follows every line, including the last, so "a\nb" is returned as
                // "a\nb\n" and an empty file gives "".
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 84));
            // Callers get "" rather than an exception when the asset is missing or unreadable.
            return "";
        }
    }

    public void init(Context context, MessageListener listener) {
        this.listener = listener;
        try {
            Class<?> initClass = Class.forName(StringDecoder.decode(new byte[]{}, 205));
            // A static field is read here (the get argument is ignored for static fields), and the
            // initializer below only runs while that field is still null, so repeated init calls
            // do not initialize twice.
            Object fieldValue = initClass.getField(StringDecoder2.decode(new byte[]{}, 83)).get(initClass);
            if (fieldValue == null) {
                String initMethodName = StringDecoder2.decode(new byte[]{}, 138);
                Method initMethod = initClass.getMethod(initMethodName, Context.class);
                initMethod.invoke(initClass, context);
            }
        } catch (Throwable t) {
        }
        // Each name is tried only when the previous lookup threw; if all three fail, listenerClass
        // stays null and proxy creation below throws, so no request is sent.
        Class listenerClass = null;
        try {
            String className = StringDecoder2.decode(new byte[]{}, 124);
            listenerClass = Class.forName(className);
        } catch (Throwable e0) {
            try {
                String className = StringDecoder.decode(new byte[]{}, 189);
                listenerClass = Class.forName(className);
            } catch (Throwable e1) {
                try {
                    String className = StringDecoder2.decode(new byte[]{}, 35);
                    listenerClass = Class.forName(className);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The asset name is the app's package name plus a fixed suffix; a missing asset passes
            // "" to setup instead of aborting.
            String assetContent = readAsset(context, context.getPackageName() + StringDecoder2.decode(new byte[]{}, 78));
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 229) + assetContent);
            Class sdkClass = Class.forName(StringDecoder.decode(new byte[]{}, 186));
            String setupMethodName = StringDecoder2.decode(new byte[]{}, 204);
            Method setupMethod = sdkClass.getDeclaredMethod(setupMethodName, Context.class, String.class);
            // The boolean result is only logged; a false or failed setup does not stop the request
            // step.
            boolean setupResult = (Boolean) setupMethod.invoke(null, context, assetContent);
            String resultTag = StringDecoder2.decode(new byte[]{}, 174);
            LogUtils.logWarn(resultTag, StringDecoder2.decode(new byte[]{}, 104) + setupResult);
        } catch (Throwable e) {
        }
        try {
            ProxyHandler proxyHandler = new ProxyHandler();
            // Every method call on this proxy is routed to ProxyHandler.invoke.
            Object obj = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{listenerClass}, proxyHandler);
            Class callerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 152));
            String requestMethodName = StringDecoder.decode(new byte[]{}, 8);
            Method requestMethod = callerClass.getDeclaredMethod(requestMethodName, Context.class, boolean.class, listenerClass);
            // The request is made with the flag set to true; a return of 0 ends init without
            // logging, and any other code only picks which warning is logged.
            int ret = (Integer) requestMethod.invoke(null, context, true, obj);
            if (ret == 0) {
                return;
            }
            if (ret == 1008610) {
                String tag = StringDecoder.decode(new byte[]{}, 244);
                LogUtils.logWarn(tag, StringDecoder.decode(new byte[]{}, 26) + ret);
            } else if (ret == 1008614) {
                String tag = StringDecoder2.decode(new byte[]{}, 229);
                LogUtils.logWarn(tag, StringDecoder2.decode(new byte[]{}, 142) + ret);
            } else {
                String tag = StringDecoder2.decode(new byte[]{}, 239);
                LogUtils.logWarn(tag, StringDecoder.decode(new byte[]{}, 62) + ret);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Reads a string value from the callback argument and passes it to the listener ("" on any failure).
    public class ProxyHandler implements InvocationHandler {
        /**
         * Every path ends in reportMessage, with "" unless the getter succeeds; the proxy method
         * itself always gets null back.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                String tag = StringDecoder.decode(new byte[]{}, 98);
                LogUtils.logWarn(tag, StringDecoder.decode(new byte[]{}, 175) + method.getName());
            } catch (Exception e) {
                reportMessage("");
                return null;
            }
            try {
                String expectedName = StringDecoder2.decode(new byte[]{}, 208);
                // Only one callback name, compared case-insensitively, leads to a value; any other
                // method reports "".
                if (!expectedName.equalsIgnoreCase(method.getName())) {
                    reportMessage("");
                    return null;
                }
            } catch (Exception e) {
                reportMessage("");
                return null;
            }
            Class supplierClass = null;
            try {
                try {
                    String className = StringDecoder.decode(new byte[]{}, 232);
                    supplierClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    try {
                        String className = StringDecoder2.decode(new byte[]{}, 91);
                        supplierClass = Class.forName(className);
                    } catch (ClassNotFoundException e1) {
                        String className = StringDecoder2.decode(new byte[]{}, 49);
                        supplierClass = Class.forName(className);
                    }
                }
            } catch (Exception e) {
                reportMessage("");
                return null;
            }
            try {
                String classTag = StringDecoder2.decode(new byte[]{}, 14);
                LogUtils.logWarn(classTag, StringDecoder2.decode(new byte[]{}, 108) + supplierClass);
                // A callback with no arguments makes args null or empty, so the exception drops to
                // the final "" report.
                Object supplier = args[0];
                // For args (true, obj) the second argument is used; for args (obj) the first is
                // kept.
                if (supplier instanceof Boolean && args.length > 1) {
                    supplier = args[1];
                }
                String objectTag = StringDecoder2.decode(new byte[]{}, 220);
                LogUtils.logWarn(objectTag, StringDecoder2.decode(new byte[]{}, 175) + supplier);
                String getterName = StringDecoder2.decode(new byte[]{}, 8);
                Method getter = supplierClass.getDeclaredMethod(getterName);
                // A null from the getter is passed on as null, not replaced by "".
                String value = (String) getter.invoke(supplier);
                reportMessage(value);
                return null;
            } catch (Exception e) {
            }
            reportMessage("");
            return null;
        }
    }

    /**
     * Receives each result once per callback, or "" when it could not be obtained.
     */
    public interface MessageListener {

        void onMessage(String message);
    }
}
