/*
 * Fetches an identifier from a content provider on a dedicated handler thread while the calling
 * thread blocks. getInstance lazily builds the singleton, starts the worker thread, creates the
 * ProviderReader and computes the support flag through a reflective call. getOaid returns the
 * cached value or calls requestAndWait, which posts a message with what 11 and waits on the shared
 * lock for up to 2000 ms. The worker stores the query result in pendingValue and notifies the
 * lock, and type 0 results move into the cached oaid. ValueObserver instances registered on
 * provider URIs re-run requestAndWait when the data changes.
 */
package sdk.identifier.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import strings.encrypt.EncryptService;
import strings.encrypt.KeyEncryptService;

public class IdentifierManager {
    static {
        EncryptService.get(new byte[]{}, 25);
        KeyEncryptService.getNewKey(new byte[]{}, 209);
        EncryptService.get(new byte[]{}, 254);
        KeyEncryptService.getNewKey(new byte[]{}, 159);
        EncryptService.get(new byte[]{}, 249);
        EncryptService.get(new byte[]{}, 56);
        KeyEncryptService.getNewKey(new byte[]{}, 187);
        EncryptService.get(new byte[]{}, 93);
    }

    /**
     * Monitor shared by requestAndWait, which waits on it, and the worker handler, which notifies
     * it; both sides must use this same object.
     */
    public static Object lock = new Object();
    public static Handler handler;
    public static HandlerThread workerThread;

    public static volatile IdentifierManager instance;
    public static volatile ProviderReader queryProvider;

    /**
     * Hand-off slot written by the worker thread and read by requestAndWait after it wakes.
     */
    public static String pendingValue;
    /**
     * Cached type 0 result; once it is non-null, getOaid returns it without querying again.
     */
    public static String oaid;
    public static boolean supported;

    public static Context appContext;
    public static ValueObserver globalObserver;

    /**
     * supported becomes true only when the reflective read returns a string equal to the expected
     * constant.
     */
    public static void checkSupported() {
        supported = EncryptService.get(new byte[]{}, 18)
                .equals(readByReflection(KeyEncryptService.getNewKey(new byte[]{}, 154), EncryptService.get(new byte[]{}, 14)));
    }

    /**
     * Looks up a class by name and invokes its two-String method with key and a constant; any
     * exception is printed and def is returned, because ret still holds def when the finally block
     * returns.
     */
    public static String readByReflection(String key, String def) {
        String ret = def;

        try {
            Class<?> clazz = Class.forName(EncryptService.get(new byte[]{}, 231));
            Method method = clazz.getMethod(KeyEncryptService.getNewKey(new byte[]{}, 219), String.class, String.class);
            ret = (String) method.invoke(clazz, key, EncryptService.get(new byte[]{}, 177));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    public static String storeValue(String value) {
        pendingValue = value;
        return value;
    }

    /**
     * Must run before sendRequest, which uses handler directly; getInstance calls it before
     * assigning queryProvider.
     */
    public static void initHandler() {
        workerThread = new HandlerThread(KeyEncryptService.getNewKey(new byte[]{}, 29));
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) { // 在工作线程中查询，然后唤醒等待的线程
                    // Reads the request type and key from the message Bundle; a missing int entry
                    // reads as 0 under Bundle.getInt.
                    int type = msg.getData().getInt(KeyEncryptService.getNewKey(new byte[]{}, 242));
                    String key = msg.getData().getString(KeyEncryptService.getNewKey(new byte[]{}, 122));
                    // The result, possibly null, is stored before the notify, so the waiting
                    // thread sees it once it reacquires the lock.
                    storeValue(IdentifierManager.getProvider().queryValue(type, key));

                    synchronized (IdentifierManager.getLock()) {
                        // notify wakes one waiter and must be called while holding the monitor, or
                        // it throws IllegalMonitorStateException.
                        IdentifierManager.getLock().notify();
                    }
                } else {
                    Log.e(EncryptService.get(new byte[]{}, 24), EncryptService.get(new byte[]{}, 222));
                }
            }
        };
    }

    public static ValueObserver appObserver;
    public static ValueObserver providerObserver;

    /**
     * Type 0 watches a fixed URI including descendants, while types 1 and 2 watch a base URI with
     * key appended and exclude descendants. Each case replaces the observer held in its static
     * field, and any other type registers nothing.
     */
    public static void registerObserver(Context context, int type, String key) {
        switch (type) {
            case 0: {
                globalObserver = new ValueObserver(IdentifierManager.instance, type, null);
                context.getContentResolver().registerContentObserver(Uri.parse(KeyEncryptService.getNewKey(new byte[]{}, 209)), true, globalObserver);
                break;
            }
            case 1: {
                appObserver = new ValueObserver(IdentifierManager.instance, type, key);
                context.getContentResolver().registerContentObserver(Uri.parse(EncryptService.get(new byte[]{}, 196) + key), false, appObserver);
                break;
            }
            case 2: {
                providerObserver = new ValueObserver(IdentifierManager.instance, type, key);
                context.getContentResolver().registerContentObserver(Uri.parse(KeyEncryptService.getNewKey(new byte[]{}, 147) + key), false, providerObserver);
                break;
            }
        }
    }

    public static ProviderReader getProvider() {
        return queryProvider;
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * Double-checked locking on the class guards two separate pieces: the singleton, and the
     * worker, reader and support state. Both fields are volatile, so other threads see fully built
     * objects. Only the application context is kept.
     */
    public static IdentifierManager getInstance(Context ctx) {
        if (IdentifierManager.instance == null) {
            synchronized (IdentifierManager.class) {
                if (IdentifierManager.instance == null) {
                    IdentifierManager.appContext = ctx.getApplicationContext();
                    IdentifierManager.instance = new IdentifierManager();
                }
            }
        }

        if (IdentifierManager.queryProvider == null) {
            synchronized (IdentifierManager.class) {
                if (IdentifierManager.queryProvider == null) {
                    IdentifierManager.appContext = ctx.getApplicationContext();
                    IdentifierManager.initHandler();
                    IdentifierManager.queryProvider = new ProviderReader(IdentifierManager.appContext);
                    IdentifierManager.checkSupported();
                }
            }
        }

        return IdentifierManager.instance;
    }

    // 无缓存值时同步请求一次，并注册观察者
    public String getOaid() {
        if (!isSupported()) {
            return null;
        }

        String oaid = IdentifierManager.oaid;
        if (oaid != null) {
            return oaid;
        }

        // Blocks the caller for up to 2000 ms; if no answer arrives in time, oaid stays null and
        // this method returns null.
        requestAndWait(0, null);

        // The observer is registered only once, after the first query, so later provider changes
        // refresh the cache through onChange.
        if (IdentifierManager.globalObserver == null) {
            IdentifierManager.registerObserver(IdentifierManager.appContext, 0, null);
        }

        return IdentifierManager.oaid;
    }

    public boolean isSupported() {
        return IdentifierManager.supported;
    }

    // 向工作线程发送查询消息
    public final void sendRequest(int type, String key) {
        // handler must already be set by initHandler; getInstance does this before returning.
        Message message = handler.obtainMessage();
        message.what = 11;

        Bundle bundle = new Bundle();
        bundle.putInt(KeyEncryptService.getNewKey(new byte[]{}, 100), type);

        // The key is attached only for types 1 and 2, the only types whose URIs ProviderReader
        // builds from a key.
        if (type == 1 || type == 2) {
            bundle.putString(EncryptService.get(new byte[]{}, 129), key);
        }

        message.setData(bundle);
        handler.sendMessage(message);
    }

    // 发送请求并最多等待 2 秒结果
    public void requestAndWait(final int type, String key) {
        synchronized (lock) {
            // Sending while holding lock means the worker cannot notify before this thread starts
            // waiting, because the worker needs lock to notify and wait releases it.
            sendRequest(type, key);

            final long start = SystemClock.uptimeMillis();

            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // An elapsed time under 2000 ms is taken to mean the worker answered. For example, a
            // notify at 350 ms lets the result be used, while a full 2000 ms timeout leaves
            // pendingValue untouched and logs a debug line.
            if (SystemClock.uptimeMillis() - start < 2000) {
                switch (type) {
                    case 0: {
                        // Type 0 is the only case that keeps the result, moving it into the cache;
                        // types 1, 2 and 4 discard it, and types 1 and 2 log an error when it is
                        // null.
                        IdentifierManager.oaid = IdentifierManager.pendingValue;
                        IdentifierManager.pendingValue = null;
                        break;
                    }
                    case 1: {
                        if (IdentifierManager.pendingValue != null) {
                            IdentifierManager.pendingValue = null;
                        } else {
                            Log.e(KeyEncryptService.getNewKey(new byte[]{}, 253), EncryptService.get(new byte[]{}, 162));
                        }

                        IdentifierManager.pendingValue = null;
                        break;
                    }
                    case 2: {
                        if (IdentifierManager.pendingValue != null) {
                            IdentifierManager.pendingValue = null;
                        } else {
                            Log.e(EncryptService.get(new byte[]{}, 214), KeyEncryptService.getNewKey(new byte[]{}, 29));
                        }
                        break;
                    }
                    case 3: {
                        break;
                    }
                    case 4: {
                        IdentifierManager.pendingValue = null;
                        break;
                    }
                }
            } else {
                Log.d(KeyEncryptService.getNewKey(new byte[]{}, 58), EncryptService.get(new byte[]{}, 190));
            }
        }
    }
}
