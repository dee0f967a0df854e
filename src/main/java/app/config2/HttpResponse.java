/*
 * Mutable holder for one HTTP result, filled through setters after a call and then read by
 * callers. The defaults of code 500 and empty strings stand for a call that never got a reply.
 * bodyBytes stays null unless a raw-bytes request sets it.
 */
package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class HttpResponse {

    public int code = 500;
    public String message = "";
    public String bodyString = "";
    public long elapsedMillis = 0L;
    public byte[] bodyBytes;

    public void setCode(int code) {
        this.code = code;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public int getCode() {
        return code;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    @Override
    public String toString() {
        // Builds a one-line description from decoded labels plus the body string, code,
        // elapsedMillis and message; bodyBytes is left out.
        return Base64DecryptUtils.decrypt(new byte[]{}, 255) + bodyString + "'"
                + Base64DecryptUtils.decrypt(new byte[]{}, 241) + code + Base64DecryptUtils.decrypt(new byte[]{}, 134)
                + elapsedMillis + Base64DecryptUtils.decrypt(new byte[]{}, 211) + message + "'}";
    }
}
