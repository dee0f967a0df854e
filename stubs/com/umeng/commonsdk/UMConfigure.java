/*
 * Stand-in for the Umeng common SDK's set-up (outside code, not served): keeps the key, channel and switches it is
 * given; the device's Umeng id is made once per install and kept in the app's preferences.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static volatile String appKey;
    public static volatile String channel;
    public static volatile boolean preInitialized;
    public static volatile boolean initialized;
    public static volatile boolean logEnabled;
    public static volatile boolean processEvent;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitialized = true;
    }

    /**
     * Only stores the key and channel and sets initialized, ignoring deviceType and pushSecret,
     * unlike Umeng's init, which starts the SDK's collection and reporting.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static String getUmengZID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_zid", Context.MODE_PRIVATE);
        String id = prefs.getString("zid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("zid", id).apply();
        }
        return id;
    }
}
