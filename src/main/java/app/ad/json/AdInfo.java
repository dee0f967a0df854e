/*
 * Holds one ad request's URL, status, message, optional prebuilt JSON and the callback that
 * receives errors, and renders it as JSON text.
 */
package app.ad.json;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;

import ad.request.AdLoadCallback;

import org.json.JSONObject;

public class AdInfo {

    public String url;
    public String message;
    /**
     * Stays 1 unless a caller sets it.
     */
    public int status = 1;
    public JSONObject json;
    public AdLoadCallback errorListener;

    @Override
    public String toString() {

        // A prebuilt json object wins, and url, status and message are then ignored.
        if(null != json){
            return json.toString();
        }

        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] { }, 175), url);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] { }, 181), status);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] { }, 172), message);
            return jsonObject.toString();
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[] { }, 36), Base64DecryptUtils.decrypt(new byte[] { }, 92), e);
            // Returns null instead of throwing when building the object fails, after logging the
            // exception.
            return null;
        }
    }
}
