// Stand-in for the Xiaomi ad SDK error codes.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001),
    ERROR_3000(3000),
    ERROR_3001(3001),
    ERROR_3008(3008);

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code) {
        ERROR_CODE = code;
        ERROR_MSG = name();
    }
}
