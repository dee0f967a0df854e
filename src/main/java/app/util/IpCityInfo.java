/*
 * Fetches an IP string and a city string from a remote JSON endpoint and caches them in a shared
 * instance. requestInfo sends an asynchronous request, and its callback parses the body: the city
 * comes from a nested object, the IP from the top level. Until a response has been parsed, or
 * after a failed one, the getters return the previous values, initially empty strings.
 */
package app.util;

import android.text.TextUtils;

import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.config2.NetworkApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class IpCityInfo {

    public String city = "";
    public String ip = "";

    public static String TAG = "NetIpCityUtils";
    /**
     * Created on the first call to getInstance and reused; the request callback writes into this
     * same object.
     */
    public static IpCityInfo instance;

    public static IpCityInfo getInstance() {
        if (instance == null) {
            instance = new IpCityInfo();
        }
        return instance;
    }

    public void requestInfo() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        String url = Base64DecryptUtils.decrypt(new byte[] {}, 9);

        // Returns before the response arrives, so getCity and getIp keep their old values until
        // the callback runs.
        httpClientManager.requestAsync(url, null, new NetworkApi.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBodyString())) {

                    try {
                        JSONObject rootJson = new JSONObject(response.getBodyString());
                        String nestedKey = HexDecryptUtils.decrypt(new byte[] {}, 186);
                        // getJSONObject throws if the nested object is missing, sending control to
                        // the catch block with city and ip unchanged.
                        JSONObject nestedJson = rootJson.getJSONObject(nestedKey);
                        String cityKey = HexDecryptUtils.decrypt(new byte[] {}, 239);
                        // optString returns an empty string when the key is absent, overwriting
                        // any earlier value.
                        city = nestedJson.optString(cityKey);
                        String ipKey = HexDecryptUtils.decrypt(new byte[] {}, 67);
                        ip = rootJson.optString(ipKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure is logged with the exception message appended to a fixed
                        // prefix.
                        String decrypt = HexDecryptUtils.decrypt(new byte[] {}, 193);
                        AppLog.debugTagged(TAG, decrypt + e.getMessage());
                    }
                }
                else {
                    // An empty body is only logged; the stored values stay as they were.
                    String decrypt = HexDecryptUtils.decrypt(new byte[] {}, 209);
                    AppLog.debug(TAG, decrypt);
                }
            }
        }, HexDecryptUtils.decrypt(new byte[] {}, 6));

    }

    public String getCity() {
        return city;
    }

    public String getIp() {
        return ip;
    }


}
