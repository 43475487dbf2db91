/*
 * Starts the upload handler held by a ConnectionReceiver and, if the network is connected, queues
 * a first delayed upload for types 0, 1 and 2 using RetryPolicy's intervals; any exception is only
 * logged.
 */
package com.xiaomi.onetrack.scheduler2;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.decoder.impl.StringDecoder;
import stringguard.runtime.text.decoder.impl.StringDecoder2;

import com.xiaomi.onetrack.config.RetryPolicy;

public class InitTask implements Runnable {
    public final ConnectionReceiver receiver;

    public InitTask(ConnectionReceiver connectionReceiver) {
        receiver = connectionReceiver;

    }

    @Override
    public void run() {
        // start runs first, so config fetching is submitted even when the network check below
        // fails or throws.
        receiver.uploadHandler.start();

        try {
            final boolean isNetworkAvailable = NetworkUtils.isNetworkConnected();

            byte[] tagBytes = new byte[]{109, 43, 117, 72, 54, 73, 110, 116, 117, 100, 67, 57, 50, 75, 111, 61, 10};
            Logger.debug(StringDecoder.decode(tagBytes, 206),
                    StringDecoder.decode(new byte[]{}, 213) + isNetworkAvailable);
            if (isNetworkAvailable) {
                int[] typeArray = new int[]{0, 1, 2};
                for (int eventType : typeArray) {
                    int delay = RetryPolicy.getInterval(eventType);
                    // A type that already has a queued message is left as is, so running this task
                    // again adds no duplicates.
                    if (!receiver.uploadHandler.hasMessages(eventType)) {
                        receiver.uploadHandler.sendEmptyMessageDelayed(eventType, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 52),
                    StringDecoder2.decode(new byte[]{}, 38) + e);
        }
    }
}
