/*
 * Holds an ad error code and message, either copied from a MimoAdError or set field by field.
 */
package ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdErrorInfo {
    /**
     * Defaults of -1 and an empty message stand for "no error recorded" when the no-argument
     * constructor is used.
     */
    public int errorCode = -1;
    public String errorMsg = "";

    public AdErrorInfo() {
    }

    public AdErrorInfo(MimoAdError error) {
        errorCode = error.ERROR_CODE;
        errorMsg = error.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
