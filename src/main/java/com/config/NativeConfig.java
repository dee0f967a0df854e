/*
 * Fetches a JSON text from a native method once the ad SDK host reports it is ready, then reads
 * single keys out of that text. Each fetch, lookup and result is also written to the debug log.
 * getValue depends on fetchResult, which calls the native method only when AdSdkHost is ready, so
 * values read before that come back empty. One static listener can be set and told of changes
 * through notifyListener.
 */
package com.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tecidy.TrackingBridge;

import app.util.AppLog;
import app.startup2.AdSdkHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON configuration values from the native layer.
 */
public final class NativeConfig {

    private NativeConfig() {
    }

    public static void init() {
        TrackingBridge.init();
    }

    public static String getValue(String key) {
        // The whole JSON text is fetched again on every call, not cached, so each lookup goes back
        // into native code.
        String valueStr = fetchResult(HexDecryptUtils.decrypt(new byte[]{}, 63));
        String stringValue = "";
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                JSONObject json = new JSONObject(valueStr);
                if (json.has(key)) {
                    // String.valueOf turns any JSON type into text, so a number 3 comes back as
                    // "3" and a JSON null as "null".
                    stringValue = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the method then returns the empty string,
                // the same as for a missing key.
                e.printStackTrace();
            }
        }

        String logStr = HexDecryptUtils.decrypt(new byte[]{}, 16) + key
                + HexDecryptUtils.decrypt(new byte[]{}, 198) + stringValue;
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 17), logStr);
        return stringValue;
    }

    // Returns an empty string while the host is not ready.
    public static String fetchResult(String key) {
        String logValue = Base64DecryptUtils.decrypt(new byte[]{}, 65) + key;
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 6), logValue);
        if (AdSdkHost.getHost().isReady()) {
            String value = PtfQFeSXCAgQO(key);
            String logResult = Base64DecryptUtils.decrypt(new byte[]{}, 79) + key
                    + HexDecryptUtils.decrypt(new byte[]{}, 233) + value;
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 230), logResult);
            // A null from native code becomes an empty string, so callers of this method never
            // receive null.
            return value == null ? "" : value;
        }
        return "";
    }

    public static String fetchDefault() {
        return fetchResult(Base64DecryptUtils.decrypt(new byte[]{}, 26));
    }

    public static native String PtfQFeSXCAgQO(String key);

    public static void setListener(ConfigListener listener) {
        NativeConfig.listener = listener;
    }

    /**
     * Only one listener is kept: setting another replaces it, and setting null clears it.
     */
    private static ConfigListener listener;

    public interface ConfigListener {
        void onChanged();
    }

    public static void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
