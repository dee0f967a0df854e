/*
 * Static helpers that send analytics events to the shared AnalyticsDispatcher, always passing the
 * Application held by AdSdkHost. Each helper catches any Throwable and only prints its stack
 * trace, so a failure in the dispatcher never reaches the caller. One event id is enriched with
 * four values read from NativeConfig before it is sent.
 */
package com.melratia;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.NativeConfig;
import com.selvodor.ui.AnalyticsDispatcher;

import app.startup2.AdSdkHost;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private EventTracker() {
    }

    private static boolean initialized = false;

    public static void checkInitialized() {
        boolean isInitialized = initialized;
    }

    /**
     * Each value is turned into a String by concatenating it with "", so a null value becomes the
     * text "null" and other objects use their toString(); a null or empty map still sends an empty
     * map rather than none.
     */
    public static void trackEventWithObjects(String eventId, Map<String, Object> keyValue) {
        try {
            HashMap<String, String> umengMap = new HashMap<>();
            if (null != keyValue && keyValue.size() != 0) {
                for (String key : keyValue.keySet()) {
                    umengMap.put(key, "" + keyValue.get(key));
                }
            }

            AnalyticsDispatcher.getInstance().event(AdSdkHost.getInstance().getApplication(), eventId, umengMap);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller's map is handed on unchanged, with no copy or null check.
     */
    public static void trackEventWithData(String eventId, HashMap<String, String> keyValue) {
        try {
            AnalyticsDispatcher.getInstance().event(AdSdkHost.getInstance().getApplication(), eventId, keyValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void trackEvent(String eventId) {
        try {
            // Only an eventId equal to this decrypted constant gets the extra parameters; any
            // other id is sent with no parameter map.
            if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 81))) {

                // This event carries extra configuration values as parameters
                HashMap<String, String> hashMap = new HashMap<>();
                // Both each key and each NativeConfig lookup name come from decrypted constants;
                // whatever getValue returns is stored as the value.
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), NativeConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 225), NativeConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 124)));
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 146), NativeConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 150)));
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), NativeConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 112)));

                AnalyticsDispatcher.getInstance().event(AdSdkHost.getInstance().getApplication(), eventId, hashMap);
            } else {
                AnalyticsDispatcher.getInstance().event(AdSdkHost.getInstance().getApplication(), eventId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
