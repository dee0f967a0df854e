/*
 * Wraps an ad server reply as JSON. parseBody takes the root object and keeps it with an item
 * array and a data object. getItems gives the array only when isSuccess holds and the array is
 * non-empty, otherwise null, while getDataObject returns the data object unchecked.
 */
package app.ad.json;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.http.client.BaseJsonResponse;
import app.ads.core.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse extends BaseJsonResponse {

    public JSONObject root;
    public JSONArray itemList;
    public JSONObject dataObject;
    public AdResponse(String text) throws JSONException {

        super(text);
    }

    public static AdResponse fromJson(String jsonString) throws JSONException {

        return new AdResponse(jsonString);
    }

    @Override
    public boolean isValid() {

        // An absent array and an array of length zero both count as invalid.
        return itemList != null && itemList.length() > 0;
    }

    public JSONObject getDataObject(){

        return dataObject;
    }


    @Override
    public void parseBody(JSONObject root) {

        // optJSONArray and optJSONObject return null for a missing or mistyped key, so itemList or
        // dataObject can stay null with no exception.
        try{
            this.root = root;
            // The string read here and the array read on the last line are discarded; only
            // itemList and dataObject are kept.
            root.optString(HexDecryptUtils.decrypt(new byte[] { }, 16));
            itemList = this.root.optJSONArray(Base64DecryptUtils.decrypt(new byte[] { }, 7));
            dataObject = this.root.optJSONObject(HexDecryptUtils.decrypt(new byte[] { }, 122));
            this.root.optJSONArray(HexDecryptUtils.decrypt(new byte[] { }, 2));
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[] { }, 133), Base64DecryptUtils.decrypt(new byte[] { }, 225), e);
        }
    }

    public JSONArray getItems() {

        JSONArray jsonArray = null;
        // Both tests are needed: a successful reply with no items, or items in a failed reply,
        // both yield null.
        if (isSuccess() && isValid()) {
            jsonArray = itemList;
        }
        return jsonArray;
    }
}
