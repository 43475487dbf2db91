/*
 * Reports an ad event asynchronously, carrying only a pass-back string. Unlike AdMonitorReporter,
 * it sends no click position and attaches no monitor URLs.
 */
package app.ad.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.helper.ThreadPools;

public  class SimpleAdReporter extends AdEventTracker {

    public SimpleAdReporter(Context context, String adSource) {
            super(context, adSource);
        }

        /**
         * Runs buildAction and track on ThreadPools.executor, so this returns before the event is
         * tracked. adPassBack may be null and is passed on as is.
         */
        public void reportEvent(final AdEvent event, final String adPassBack) {
            ThreadPools.executor.execute(new Runnable() {
                @Override
                public void run() {
                    AdAction adAction = buildAction(trackerName, event, null, adPassBack);
                    track(adAction);
                }
            });
        }

}
