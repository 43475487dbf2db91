package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.c_2;
import com.xiaomi.onetrack.util.oaid.OaidManager;

// The advertising ids put into OneTrack events.
public class DeviceUtil {

    public static String getAdId(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    // The system's own OAID, read by reflection.
    public static String getOaid(Context context) {
        return new c_2().a(context);
    }
}
