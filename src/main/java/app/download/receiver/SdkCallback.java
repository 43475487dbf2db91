/*
 * Keeps one lazily created SdkCallback that registers two broadcast receivers on the first
 * addListener call and then hands download listeners to its DownloadReceiver. The first receiver
 * takes one decoded action. The second is BannerStub's receiver, which is filtered by a decoded
 * action and data scheme, runs on a shared background handler thread, and prunes downloadStates.
 * The registered flag skips registration on later calls, and removeListener can only affect
 * listeners after addListener has created the DownloadReceiver.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.download.receiver2.DownloadReceiver;
import app.launch.core.AppContextHolder;
import app.launch.core.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SdkCallback {
    public DownloadReceiver downloadReceiver;
    public static ConcurrentHashMap<String, String> stringCache = new ConcurrentHashMap<>();
    public Context context = AppContextHolder.getContext();

    // ============================================================================
    // Singleton implementation
    // ============================================================================

    public static SdkCallback instance = null;

    /**
     * The outer check avoids the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static SdkCallback getInstance() {
        if (instance == null) {
            synchronized (SdkCallback.class) {
                if (instance == null) {
                    instance = new SdkCallback();
                }
            }
        }
        return instance;
    }

    // ============================================================================
    // Properties
    // ============================================================================

    public boolean registered = false;

    // ============================================================================
    // Public methods
    // ============================================================================

    /**
     * Add download listener.
     *
     */
    public void addListener(DownloadListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 69));
        // Only the first call registers both receivers and sets registered, so later calls just
        // add the listener.
        if (!registered) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 216));
            // Register the download receiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 216));
            downloadReceiver = new DownloadReceiver();
            context.registerReceiver(downloadReceiver, intentFilter);
            registered = true;
            // Creates BannerStub's shared instance with the same double-checked pattern unless
            // something has already set it.
            if (BannerStub.instance == null) {
                synchronized (BannerStub.class) {
                    if (BannerStub.instance == null) {
                        BannerStub.instance = new BannerStub();
                    }
                }
            }
            BannerStub packageReceiver = BannerStub.instance;
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(StringDecoder2.decode(new byte[]{}, 137));
            packageFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 177));
            Context holderContext = AppContextHolder.getContext();
            BroadcastReceiver receiver = packageReceiver.receiver;
            // Throws IllegalStateException when the holder's static context is null, because the
            // thread name below reads its package name.
            if (AppContextHolder.appContext == null) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 86));
            }
            // Lazily create the background handler the receiver runs on
            if (AppContextHolder.backgroundHandler == null) {
                synchronized (AppContextHolder.class) {
                    if (AppContextHolder.backgroundHandler == null) {
                        // The thread name is a decoded prefix plus the package name; the resulting
                        // handler is kept in a static field and reused once set.
                        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 169)
                                + AppContextHolder.appContext.getPackageName());
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppContextHolder.backgroundHandler = new Handler(thread.getLooper());
                    }
                }
            }
            // This registerReceiver overload delivers onReceive on the handler's thread rather
            // than the main thread, and the null permission means senders need none.
            holderContext.registerReceiver(receiver, packageFilter, null, AppContextHolder.backgroundHandler);
        }
        // A null listener is skipped, but the receivers are still registered on the first call.
        if (listener != null) {
            downloadReceiver.listeners.add(listener);
        }
    }

    /**
     * Remove download listener.
     *
     */
    public void removeListener(DownloadListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 108));
        try {
            // Before the first addListener, downloadReceiver is null and removal does nothing; any
            // exception during removal is logged, not rethrown.
            if (downloadReceiver != null) {
                downloadReceiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            Logger.errorWithStack(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 18), e);
        }
    }

    /**
     * Entries are removed by BannerStub's receiver.
     */
    public HashMap<String, CacheItem> downloadStates = new HashMap<>();
}
