/*
 * A Runnable that handles one received Intent. If the action matches either of two constants, it
 * logs, posts an upload to EventUploader and then triggers UploadScheduler. Any other action is
 * ignored.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

public class IntentActionTask implements Runnable {
    public final BroadcastHost host;
    public final Intent intent;

    public IntentActionTask(BroadcastHost broadcastHost, Intent intent) {
        this.host = broadcastHost;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 182)) || action.equals(StringDecoder2.decode(new byte[]{}, 148))) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 162));
            // The upload type is 0 when the action equals this constant and 2 otherwise, so a
            // matching action that differs from it posts type 2.
            int uploadType = action.equals(StringDecoder.decode(new byte[]{}, 199)) ? 0 : 2;
            EventUploader eventUploader = EventUploader.getInstance();
            eventUploader.postUpload(uploadType, false);
            // Both uploaders are asked, EventUploader first and then the scheduler singleton.
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
