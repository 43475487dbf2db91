// Stand-in for the Xiaomi ad-common device-id source base class (com.xiaomi.ad.common.device.a).
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a {
    public abstract String a(Context context);
}
