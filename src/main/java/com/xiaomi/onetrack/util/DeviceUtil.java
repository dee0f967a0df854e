/*
 * Device facts read from Build, secure settings and the screen configuration. The calls that use a
 * context take it from AppContext, so AppContext.init must run first.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.core.AppContext;

/**
 * Device facts put into events and config requests.
 */
public class DeviceUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        // ANDROID_ID from secure settings, read through AppContext's context.
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** An app cannot read the IMEI or a hardware UDID on current Android versions. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getUdid(Context context) {
        // Like getImei, always "" whatever the context.
        return "";
    }

    public static int getDeviceType() {
        // The mask keeps only the size bits of screenLayout.
        int size = AppContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE give 1; SMALL, NORMAL and UNDEFINED give 0. For example a normal phone
        // (2) gives 0 and an xlarge tablet (4) gives 1.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }
}
