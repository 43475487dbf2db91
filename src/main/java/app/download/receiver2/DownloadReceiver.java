/*
 * Receives download and install status broadcasts, passes each event to the registered
 * DownloadListener instances, and keeps each download's latest state in the cache held by
 * SdkCallback. onReceive filters by action and reads the download key on the calling thread. It
 * then hands the rest of the work to TaskExecutor.executor, so listener callbacks and cache writes
 * happen on another thread. The worker reads a state, a progress and a reason code from the intent
 * and switches on the state. It calls the matching private helper, then creates, updates or
 * removes that key's CacheItem. Each helper logs the event and loops over the listeners.
 */
package app.download.receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import lib.util.text.codec.strings.StringDecoder;
import lib.util.text.codec.strings.StringDecoder2;

import app.download.receiver.CacheItem;
import app.download.receiver.SdkCallback;
import app.launch.core.Logger;
import app.launch.core.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners live in a CopyOnWriteArrayList, so each dispatch loop walks a snapshot. Listeners may
 * be added or removed from other threads, or from inside a callback, without a
 * ConcurrentModificationException.
 */
public class DownloadReceiver extends BroadcastReceiver {

    //应用下载监听
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent, or a missing or empty action, ends handling before any extra is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Only one action is handled; any other broadcast reaching this receiver is ignored.
        if (!StringDecoder.decode(new byte[] {}, 213).equals(action)) {
            return;
        }

        // The key identifies the download in both the listener callbacks and the downloadStates
        // cache. It is final so the worker Runnable can capture it, and it is null if the extra is
        // absent.
        final String key = intent.getStringExtra(StringDecoder2.decode(new byte[] {}, 189));
        String msg = StringDecoder.decode(new byte[] {}, 63) + key;
        Logger.debug(StringDecoder2.decode(new byte[] {}, 71), msg);
        // The Runnable captures the intent and the key, so the remaining extras are read later on
        // the executor thread, not inside onReceive.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE marks a missing extra, so a missing state matches no case and
                // the switch does nothing.
                int downloadState = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 133), Integer.MIN_VALUE);
                int downloadProgress = intent.getIntExtra(StringDecoder2.decode(new byte[] {}, 152), Integer.MIN_VALUE);
                int downloadPausedReason = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 54), Integer.MIN_VALUE);
                Object[] param = new Object[]{};
                Logger.debugVarargs(StringDecoder2.decode(new byte[] {}, 152), param);
                // Incoming codes map to cached states as follows. Start (1) caches 1 with progress
                // 0, running (5) caches 3, paused (5) caches 2, and cancel (-8) caches 5. Failure
                // (-2) removes the entry, and install success (4) clears the key from stringCache.
                // States 2, 3 and -3 only notify listeners.
                switch (downloadState) {
                    case 1:
                        //下载开始
                        callDownloadStart(key);
                        // An existing CacheItem is updated in place, so anyone holding it sees the
                        // change. A missing entry gets a new CacheItem.
                        CacheItem rangeInfo = SdkCallback.getInstance().downloadStates.get(key);
                        if (rangeInfo == null) {
                            SdkCallback.getInstance().downloadStates.put(key, new CacheItem(1, 0));
                        } else {
                            rangeInfo.state = 1;
                            rangeInfo.progress = 0;
                        }
                        break;
                    case 5:
                        // 子状态由 downloadPausedReason 给出：-2 为下载中，-3 为下载暂停
                        if (downloadPausedReason == -2) {
                            //下载中
                            callDownloadRunning(key, downloadProgress);
                            CacheItem rangeInfo1 = SdkCallback.getInstance().downloadStates.get(key);
                            if (rangeInfo1 == null) {
                                // Example: a running broadcast with progress 40 for a new key
                                // stores CacheItem(3, 40). If the progress extra is missing,
                                // MIN_VALUE is stored as the progress.
                                SdkCallback.getInstance().downloadStates.put(key, new CacheItem(3, downloadProgress));
                            } else {
                                rangeInfo1.state = 3;
                                rangeInfo1.progress = downloadProgress;
                            }
                        } else if (downloadPausedReason == -3) {
                            //下载暂停
                            callDownloadPause(key);
                            CacheItem rangerInfo2 = SdkCallback.getInstance().downloadStates.get(key);
                            if (rangerInfo2 == null) {
                                SdkCallback.getInstance().downloadStates.put(key, new CacheItem(2, downloadProgress));
                            } else {
                                rangerInfo2.state = 2;
                                rangerInfo2.progress = downloadProgress;
                            }
                        }
                        break;
                    case 2:
                        //下载完成
                        callDownloadFinish(key);
                        break;
                    case -2:
                        //下载失败
                        callDownloadFailed(key, downloadPausedReason);
                        SdkCallback.getInstance().downloadStates.remove(key);
                        break;
                    case -8:
                        //取消下载中
                        callDownloadCancel(key);
                        CacheItem rangeInfo2 = SdkCallback.getInstance().downloadStates.get(key);
                        if (rangeInfo2 == null) {
                            // Cancel stores state 5 with whatever progress the intent carries,
                            // including MIN_VALUE if that extra is absent.
                            SdkCallback.getInstance().downloadStates.put(key, new CacheItem(5, downloadProgress));
                        } else {
                            rangeInfo2.state = 5;
                            rangeInfo2.progress = downloadProgress;
                        }
                        break;
                    case 3:
                        callInstallStart(key);
                        break;
                    case 4:    //安装成功
                        callInstallSuccess(key);
                        // After a successful install the key is removed from
                        // SdkCallback.stringCache, but its downloadStates entry is left untouched.
                        SdkCallback.stringCache.remove(key);
                        break;
                    case -3:    //安装失败
                        // The install failure reason comes from the same paused-reason extra used
                        // for download failures.
                        callInstallFailed(key, downloadPausedReason);
                        break;
                }
            }
        });
    }

    /**
     * 下载成功
     */
    private void callDownloadFinish(String downloadKey) {
        String msg = StringDecoder.decode(new byte[] {}, 70) + downloadKey;
        Logger.debug(StringDecoder2.decode(new byte[] {}, 58), msg);
        // Callbacks run on the executor thread in list order. An exception thrown by one listener
        // leaves the loop, so the listeners after it are not called for this event.
        for (DownloadListener listener : listeners) {
            listener.onDownloadFinished(downloadKey);
        }
    }

    /**
     * 安装成功
     */
    private void callInstallSuccess(String downloadKey) {
        String msg = StringDecoder.decode(new byte[] {}, 51) + downloadKey;
        Logger.debug(StringDecoder.decode(new byte[] {}, 123), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallSuccess(downloadKey);
        }
    }

    /**
     * 安装失败
     */
    private void callInstallFailed(String downloadKey, int reason) {
        String msg = StringDecoder.decode(new byte[] {}, 225) + downloadKey + StringDecoder.decode(new byte[] {}, 159) + reason;
        Logger.debug(StringDecoder.decode(new byte[] {}, 125), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallFailed(downloadKey, reason);
        }
    }

    /**
     * 开始安装
     */
    private void callInstallStart(String downloadKey) {
        String msg = StringDecoder2.decode(new byte[] {}, 178) + downloadKey;
        Logger.debug(StringDecoder.decode(new byte[] {}, 18), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallStart(downloadKey);
        }
    }

    /**
     * 下载暂停
     */
    private void callDownloadPause(String downloadKey) {
        String msg = StringDecoder2.decode(new byte[] {}, 2) + downloadKey;
        Logger.debug(StringDecoder2.decode(new byte[] {}, 50), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadPaused(downloadKey);
        }
    }

    /**
     * 下载中
     */
    private void callDownloadRunning(String downloadKey, int downloadProgress) {
        // The progress value is passed through unchanged, including MIN_VALUE when the extra was
        // absent.
        String msg = StringDecoder2.decode(new byte[] {}, 162) + downloadKey + StringDecoder.decode(new byte[] {}, 97) + downloadProgress;
        Logger.debug(StringDecoder.decode(new byte[] {}, 5), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadProgressUpdated(downloadKey, downloadProgress);
        }
    }

    /**
     * 下载开始
     */
    private void callDownloadStart(String downloadKey) {
        String msg = StringDecoder2.decode(new byte[] {}, 188) + downloadKey;
        Logger.debug(StringDecoder2.decode(new byte[] {}, 155), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadStarted(downloadKey);
        }
    }

    /**
     * 下载失败
     */
    private void callDownloadFailed(String downloadKey, int reason) {
        String msg = StringDecoder.decode(new byte[] {}, 185) + downloadKey + StringDecoder2.decode(new byte[] {}, 163) + reason;
        Logger.debug(StringDecoder.decode(new byte[] {}, 161), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFailed(downloadKey, reason);
        }
    }

    /**
     * 下载取消
     */
    private void callDownloadCancel(String downloadKey) {
        String msg = StringDecoder.decode(new byte[] {}, 59) + downloadKey;
        Logger.debug(StringDecoder2.decode(new byte[] {}, 33), msg);
        for (DownloadListener listener : listeners) {
            listener.onCancelDownload(downloadKey);
        }
    }
}
