/*
 * Listens for a broadcast whose action matches a decoded constant and whose session extra equals
 * the id given at construction, then moves the work to a shared executor. There it reads status,
 * progress and result integers from the intent and maps each status code to one notify method.
 * Each notify method forwards to the registered DownloadListener2, if there is one. Callers attach
 * and detach that listener with setCallback and clearCallback.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.helper.Logger;
import app.helper.ThreadPools;
import app.strings.StringDecoder;
import app.strings.StringDecoderAlt;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Every notify method reads this field without locking, and only clearCallback sets it to
     * null.
     */
    public DownloadListener2 callback;
    /**
     * Compared with the intent's session extra, so broadcasts for other sessions are ignored.
     */
    public String sessionId;
    public InstallReceiver(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts with no action are dropped before any decoding or extra lookup.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!StringDecoderAlt.decode(new byte[]{}, 36).equals(action)) {
            return;
        }
        String sessionId = intent.getStringExtra(StringDecoderAlt.decode(new byte[]{}, 145));
        // TextUtils.equals treats two nulls as equal, so a receiver built with a null id accepts
        // intents that lack the extra.
        if (!TextUtils.equals(this.sessionId, sessionId)) {
            return;
        }
        // The switch and the callbacks run on an executor thread rather than the thread that
        // delivered onReceive, so listeners cannot assume they are on the main thread.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra yields Integer.MIN_VALUE, which matches no case below, so an
                // intent without a status dispatches nothing.
                final int status = intent.getIntExtra(StringDecoderAlt.decode(new byte[]{}, 84), Integer.MIN_VALUE);
                final int progress = intent.getIntExtra(StringDecoderAlt.decode(new byte[]{}, 185), Integer.MIN_VALUE);
                final int result = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 166), Integer.MIN_VALUE);
                Logger.logDebugObjects(StringDecoderAlt.decode(new byte[]{}, 88));
                switch (status) {
                    case -8:
                    case -2:
                        dispatchError(InstallReceiver.this);
                        return;
                    case -3:
                        dispatchStatus(InstallReceiver.this, result);
                        return;
                    case 1:
                        dispatchPrepared(InstallReceiver.this);
                        return;
                    case 2:
                        dispatchDone(InstallReceiver.this);
                        return;
                    case 4:
                        // Status 4 reports success and then also reaches the install-start
                        // callback, while status 3 alone gives only the start callback.
                        dispatchInstallSuccess(InstallReceiver.this);
                        // falls through
                    case 3:
                        dispatchInstallStart(InstallReceiver.this);
                        return;
                    case 5:
                        // Under status 5 the result extra picks the event: -3 means paused, -2
                        // means progress, and any other value, including the MIN_VALUE default, is
                        // ignored.
                        switch (result) {
                            case -3:
                                dispatchPaused(InstallReceiver.this, progress);
                                break;
                            case -2:
                                dispatchProgress(InstallReceiver.this, progress);
                                break;
                        }
                        return;
                }
            }
        });
    }

    /**
     * Each static dispatch helper forwards to one instance notify method with the same arguments.
     */
    public static void dispatchInstallSuccess(InstallReceiver receiver) {
        receiver.notifyInstallSuccess();
    }

    public static void dispatchProgress(InstallReceiver receiver, int progress) {
        receiver.notifyProgress(progress);
    }

    public static void dispatchStatus(InstallReceiver receiver, int result) {
        receiver.notifyStatus(result);
    }

    public static void dispatchInstallStart(InstallReceiver receiver) {
        receiver.notifyInstallStart();
    }

    public static void dispatchDone(InstallReceiver receiver) {
        receiver.notifyDone();
    }

    public static void dispatchError(InstallReceiver receiver) {
        receiver.notifyError();
    }

    public static void dispatchPrepared(InstallReceiver receiver) {
        receiver.notifyPrepared();
    }

    public static void dispatchPaused(InstallReceiver receiver, int progress) {
        receiver.notifyPaused(progress);
    }

    public final void notifyPrepared() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoderAlt.decode(new byte[]{}, 153));
        // Copying the field to a local means a clearCallback on another thread between the null
        // check and the call cannot cause a NullPointerException. The same pattern repeats in each
        // notify method.
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onDownloadStart();
        }
    }

    public final void notifyPaused(int progress) {
        Logger.logDebug(StringDecoderAlt.decode(new byte[]{}, 75), StringDecoderAlt.decode(new byte[]{}, 108));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            // The listener receives null as its first argument, followed by the progress value
            // read from the intent.
            callback.onDownloadPaused(null, progress);
        }
    }

    public final void notifyProgress(int progress) {
        Logger.logDebug(StringDecoderAlt.decode(new byte[]{}, 235), StringDecoderAlt.decode(new byte[]{}, 153));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onDownloadProgress(progress);
        }
    }

    public final void notifyError() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 85), StringDecoderAlt.decode(new byte[]{}, 139));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            // Failures carry no detail: both arguments are null for statuses -8 and -2 alike.
            callback.onDownloadFailed(null, null);
        }
    }

    public final void notifyDone() {
        Logger.logDebug(StringDecoderAlt.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 41));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onDownloadCompleted(null);
        }
    }

    public final void notifyInstallSuccess() {
        Logger.logDebug(StringDecoderAlt.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 83));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onInstallSuccess();
        }
    }

    public final void notifyInstallStart() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 181));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onInstallStart();
        }
    }

    public final void notifyStatus(int status) {
        Logger.logDebug(StringDecoderAlt.decode(new byte[]{}, 145), StringDecoderAlt.decode(new byte[]{}, 4));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            // The value passed here is the intent's result extra, not its status, and it is only
            // reached for status -3.
            callback.onInstallStatusChanged(null, status);
        }
    }

    public void setCallback(DownloadListener2 callback) {
        // A null argument is ignored rather than clearing the listener, so detaching requires
        // clearCallback.
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }
}
