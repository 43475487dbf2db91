/*
 * Schedules uploads on a dedicated HandlerThread through a process-wide singleton. triggerUpload
 * asks TimerHandler to post a delayed message of type 0, and when that message fires
 * UploadTask.upload runs on the worker thread. A message of type MSG_CHECK instead tests
 * connectivity and, if the network is up, queues an upload one second later. The constructor also
 * registers a NetworkChangeReceiver with the app context.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

public class UploadScheduler {
    private static final int MSG_CHECK = 10;
    private static final String unusedTag = null;
    private static volatile UploadScheduler instance = null;
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    private TimerHandler handler;

    public static final class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        /**
         * While a message of this type is pending, a new request is ignored, so repeated triggers
         * never postpone the timer. The delay is looked up per type from RetryPolicy.
         */
        public void schedule(int type) {
            if (!hasMessages(type)) {
                long delay = RetryPolicy.getInterval(type);
                Logger.debug(StringDecoder2.decode(new byte[] {}, 169), StringDecoder.decode(new byte[] {}, 173) + type + StringDecoder.decode(new byte[] {}, 92) + delay);
                sendDelayed(type, delay);
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[] {}, 152), StringDecoder.decode(new byte[] {}, 176) + type);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug(StringDecoder.decode(new byte[] {}, 100), StringDecoder.decode(new byte[] {}, 107) + msg.what);
            // 10 is MSG_CHECK. When offline nothing is queued, so a check leads to an upload only
            // if the network is up at that moment.
            if (msg.what == 10) {
                boolean connected = NetworkUtils.isNetworkConnected();
                Logger.debug(StringDecoder2.decode(new byte[] {}, 26), StringDecoder2.decode(new byte[] {}, 129) + connected);
                if (connected) {
                    sendDelayed(0, 1000L);
                    return;
                }
                return;
            }
            // Every other message type, including 0, runs the upload synchronously on this worker
            // thread, and later messages wait until it returns.
            UploadTask.upload();
        }

        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int type, long delay) {
            // Clearing first keeps at most one pending message per type.
            removeMessages(type);
            Logger.debug(StringDecoder.decode(new byte[] {}, 240), StringDecoder.decode(new byte[] {}, 142) + type + StringDecoder2.decode(new byte[] {}, 96) + delay);
            sendEmptyMessageDelayed(type, delay);
        }
    }

    public static TimerHandler getHandler(UploadScheduler inst) {
        return inst.handler;
    }

    private UploadScheduler() {
        HandlerThread worker = new HandlerThread(StringDecoder2.decode(new byte[] {}, 76));
        worker.start();
        this.handler = new TimerHandler(worker.getLooper());
        registerNetworkReceiver(AppContext.getContext());
    }

    public void triggerUpload() {
        this.handler.schedule(0);
    }

    /**
     * Double-checked locking on the volatile field makes sure only one scheduler, worker thread
     * and receiver registration are created.
     */
    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerNetworkReceiver(Context context) {
        // With no context the receiver is never registered, but the handler still works.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[] {}, 137));
            context.registerReceiver(this.receiver, filter);
        } catch (Exception e2) {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 251), StringDecoder.decode(new byte[] {}, 239) + e2);
        }
    }
}
