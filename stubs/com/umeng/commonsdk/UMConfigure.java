// Stand-in for UMeng's UMConfigure: no UMeng service here, so no ZID.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String getUmengZID(Context context) {
        return "";
    }
}
