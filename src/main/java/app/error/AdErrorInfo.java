/*
 * Plain holder for an ad error code and message, which default to -1 and an empty string.
 */
package app.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdErrorInfo {
    public int errorCode;
    public String errorMessage;

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public AdErrorInfo() {
        this.errorCode = -1;
        this.errorMessage = "";
    }

    /**
     * Copies the code and message from the given SDK error; a null argument throws
     * NullPointerException.
     */
    public AdErrorInfo(MimoAdError mimoAdError) {
        this.errorCode = -1;
        this.errorMessage = "";
        this.errorCode = mimoAdError.ERROR_CODE;
        this.errorMessage = mimoAdError.ERROR_MSG;
    }
}
