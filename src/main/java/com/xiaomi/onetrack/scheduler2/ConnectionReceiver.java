package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// On a network change, schedules the uploads of each type (runs on the upload thread).
public class ConnectionReceiver extends BroadcastReceiver {
    public final UploadHandler uploadHandler;

    public ConnectionReceiver(UploadHandler uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new InitTask(this).run();
    }
}
