/*
 * Keeps a set of string entries as keys of a static map whose values are always empty. The entries
 * are restored from KvStore at startup and extended from a remote config. init restores the saved
 * text and then calls fetchConfig with a suffix built from az.YJZGhE. fetchConfig assembles a URL
 * from ConfigLoader and several az values and sends an asynchronous request. The response field is
 * AES-decrypted with token, stored in KvStore and merged into entries, and the shown methods only
 * ever add entries.
 */
package app.ad.loader;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.startup2.AdSdkHost;
import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.config2.NetworkApi;
import app.util.AesCrypto;
import app.util.AppLog;
import app.util.ConfigLoader;
import app.util.KvStore;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * getToken returns this value, and fetchConfig uses it as the AES key for the response.
     */
    public static String token = "";
    public static HashMap<String, String> entries = new HashMap<>();

    public static String getToken() {
        return token;
    }

    public static void init() {
        // A missing value defaults to the empty string, so restoring is skipped on first run.
        String savedEntries = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 229),"");
        if (!TextUtils.isEmpty(savedEntries)) {
            // Restore errors are swallowed so that the remote fetch below still runs.
            try {
                restoreEntries(savedEntries);
            } catch (Exception e) {
            }
        }
        String buyer = az.YJZGhE();
        StringBuilder sb = new StringBuilder();
        sb.append(buyer);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{},186));
        fetchConfig(sb.toString());
    }

    public static void restoreEntries(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The separator is passed to String.split, which treats it as a regular expression and
            // drops trailing empty pieces. Each piece becomes a key, so duplicates collapse into
            // one entry.
            String[] split = text.split(Base64DecryptUtils.decrypt(new byte[]{},12));
            if (split != null && split.length > 0) {
                for (String entry : split) {
                    entries.put(entry, "");
                }
            }
        }
    }

    /**
     * Returns an empty map for null, empty or malformed JSON. If parsing fails partway, the pairs
     * read before the error are kept.
     */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                JSONArray names = object.names();
                // names() is null for an empty object
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        // getString coerces numbers and booleans to their text form, so every
                        // value in the map is a string.
                        map.put(names.getString(i), object.getString(names.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void updateEntries(String text) {
        // Entries are merged into the existing map, not replacing it, so entries from stored text
        // remain.
        restoreEntries(text);
    }

    public static void fetchConfig(String str) {
        // The final URL is the config base, then three az values joined by fixed separators, then
        // the caller's suffix.
        String configUrl1 = ConfigLoader.buildConfigUrl(AdSdkHost.getHost().getContext(), false, HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{},27));
        StringBuilder sb = new StringBuilder();
        sb.append(configUrl1);
        sb.append(HexDecryptUtils.decrypt(new byte[]{},207));
        sb.append(az.bsEyGk());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{},84));
        sb.append(az.YJZGhE());
        sb.append(HexDecryptUtils.decrypt(new byte[]{},73));
        sb.append(az.GdDLLixOUbONgpqN());
        sb.append(HexDecryptUtils.decrypt(new byte[]{},62));
        String str2 = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str2);
        sb2.append(HexDecryptUtils.decrypt(new byte[]{},107));
        sb2.append(str);
        HttpClientManager.getInstance().requestAsync(sb2.toString(), null, new NetworkApi.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                // An empty body ends handling, leaving entries unchanged.
                if (httpResponse.getBodyString() == null) {
                    return;
                }
                try {
                    // optString yields an empty string when the field is absent, and that empty
                    // string is still passed on to decryption.
                    String str = new JSONObject(httpResponse.getBodyString()).optString(HexDecryptUtils.decrypt(new byte[]{}, 176));
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 11),Base64DecryptUtils.decrypt(new byte[]{},158) + str);
                    String decryptFromBase64 = AesCrypto.decryptFromBase64(str, ConfigParser.getToken());
                    KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},160),decryptFromBase64);
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{},86),HexDecryptUtils.decrypt(new byte[]{},124) + decryptFromBase64);
                    ConfigParser.updateEntries(decryptFromBase64);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "");
    }
}
