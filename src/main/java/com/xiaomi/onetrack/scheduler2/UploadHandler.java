/*
 * Runs batched event uploads on a Looper thread: each message's what is an upload type, and
 * handling it uploads one batch through EventUploader. A failed upload queues a single retry
 * message, and retries back off by doubling their wait until one succeeds. RetryPolicy gates every
 * message and supplies per-type intervals, and the constructor registers a ConnectionReceiver that
 * delivers on this handler's thread.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.config.FetchConfigTask;

import stringguard.runtime.text.decoder.impl.StringDecoder;
import stringguard.runtime.text.decoder.impl.StringDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadHandler extends Handler {
    // retry message use extra Type
    private final int RETRY_MESSAGE = 1000;

    private static final String TAG = null;
    private final int BASE_DELAY = 10000;

    // 网络重试最长时间为20分钟
    private final int MAX_DELAY = 1200000;

    private final static int SHORT_DELAY = 5000;
    private final static int MEDIUM_DELAY = 15000;
    private static final int LONG_DELAY = 1200000;
    /**
     * Wait in milliseconds for the next retry; only handleMessage and retryWithBackoff touch it,
     * both on the handler's thread.
     */
    private int retryDelay = BASE_DELAY;

    private AtomicBoolean registered = new AtomicBoolean(false);
    private BroadcastReceiver networkReceiver = new ConnectionReceiver(this);

    public UploadHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the flag object itself, so callers read and change the same state as this handler.
     */
    public static AtomicBoolean getRegistered(UploadHandler handler) {
        return handler.registered;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // When RetryPolicy blocks, nothing is uploaded and no retry is queued, so a running
        // backoff chain ends here while retryDelay keeps its grown value.
        if (!RetryPolicy.canRetry() || !RetryPolicy.isNetworkAvailable() || RetryPolicy.isStoreEmpty()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder2.decode(new byte[]{}, 4) + RetryPolicy.canRetry()
                    + StringDecoder2.decode(new byte[]{}, 70) + RetryPolicy.isNetworkAvailable()
                    + StringDecoder.decode(new byte[]{}, 233) + RetryPolicy.isStoreEmpty());
            return;
        }

        int eventType = msg.what;
        if (eventType == RETRY_MESSAGE) {
            retryWithBackoff();
            return;
        }

        // The type is not requeued after handling, so its next upload needs a later scheduling
        // call.
        boolean uploadResult = EventUploader.getInstance().uploadBatch(eventType);
        Logger.debug(StringDecoder.decode(new byte[]{}, 90),
                StringDecoder.decode(new byte[]{}, 113) + uploadResult
                + StringDecoder2.decode(new byte[]{}, 119) + eventType);

        if (!uploadResult) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 7));

            // Failures of several types share one retry message, which uses the current
            // retryDelay.
            if (!hasMessages(RETRY_MESSAGE)) {
                sendEmptyMessageDelayed(RETRY_MESSAGE, retryDelay);
                Logger.debug(StringDecoder.decode(new byte[]{}, 156),
                        StringDecoder.decode(new byte[]{}, 154) + retryDelay);
            }
        }
    }

    /**
     * retry with backoff.
     */
    private void retryWithBackoff() {
        // Retries always upload type 2, whatever type failed first.
        boolean retryResult = EventUploader.getInstance().uploadBatch(2);
        if (!retryResult) {
            removeMessages(RETRY_MESSAGE);

            // Each failed retry doubles the wait: 10000 becomes 20000, then 40000, up to 640000,
            // whose double 1280000 is cut to MAX_DELAY.
            retryDelay = retryDelay * 2;
            if (retryDelay > MAX_DELAY) {
                retryDelay = MAX_DELAY;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 3),
                    StringDecoder.decode(new byte[]{}, 79) + retryDelay);
            sendEmptyMessageDelayed(RETRY_MESSAGE, retryDelay);
        } else {
            // Success resets the wait and sends no further retry message.
            retryDelay = BASE_DELAY;
            Logger.debug(StringDecoder.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 176));
        }

    }

    /**
     * 延迟若干毫秒后投递指定上传机制的消息
     *
     * @param uploadType     使用的上传机制
     * @param uploadImmediat 是否马上发送
     */
    public void scheduleMessage(int uploadType, boolean uploadImmediat) {
        // While a retry is pending, normal scheduling is refused, so uploads wait for the backoff.
        if (hasMessages(RETRY_MESSAGE)) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 115),
                    StringDecoder.decode(new byte[]{}, 139) + uploadType);
            return;
        }
        // An immediate request drops any queued message of this type so a zero-delay one replaces
        // it.
        if (uploadImmediat) {
            removeMessages(uploadType);
        }
        // A non-immediate request leaves a queued message alone, so repeated calls do not push its
        // time further out.
        if (!hasMessages(uploadType)) {
            long delay = uploadImmediat ? 0 : RetryPolicy.getInterval(uploadType);
            Logger.debug(StringDecoder.decode(new byte[]{}, 193),
                    StringDecoder.decode(new byte[]{}, 228) + uploadType
                    + StringDecoder.decode(new byte[]{}, 236) + delay);
            scheduleDelayed(uploadType, delay);
        }
    }

    private void registerReceiver(Context context) {
        // Without a context the receiver is never registered; registration errors below are only
        // logged.
        if (context == null) {
            return;
        }

        try {
            final IntentFilter networkIntentFilter = new IntentFilter();
            networkIntentFilter.addAction(StringDecoder2.decode(new byte[]{}, 5));
            // Passing this handler as the scheduler makes the receiver's onReceive run on this
            // handler's Looper thread.
            context.registerReceiver(networkReceiver, networkIntentFilter, null, this);
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 182),
                    StringDecoder.decode(new byte[]{}, 164) + e);
        }
    }

    private void scheduleDelayed(int uploadType, long delay) {
        // Removing first keeps at most one queued message for this type.
        removeMessages(uploadType);
        Logger.debug(StringDecoder.decode(new byte[]{}, 141),
                StringDecoder.decode(new byte[]{}, 219) + uploadType
                + StringDecoder.decode(new byte[]{}, 174) + delay);
        sendEmptyMessageDelayed(uploadType, delay);
    }

    public void start() {
        // Only submits FetchConfigTask to TaskExecutor; InitTask.run calls this before scheduling
        // its first uploads.
        TaskExecutor.execute(new FetchConfigTask());
    }
}
