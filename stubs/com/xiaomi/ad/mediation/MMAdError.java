// Stand-in for the Xiaomi mediation SDK's ad error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = "";
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }

    /** What the splash load answers here: its container may be missing (the game's layouts are not made), so it is not handed on. */
    public static MMAdError noAd() {
        return new MMAdError(-1, "no ad service");
    }
}
