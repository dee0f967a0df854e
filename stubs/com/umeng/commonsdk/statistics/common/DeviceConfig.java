/*
 * Stand-in for the Umeng common SDK's device info (outside code, not served): the Android id, and the MAC address as
 * Android reports it to apps (a constant since Android 6).
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
