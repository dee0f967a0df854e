/*
 * Gives the device model and the device id. The id is read through the IMEI provider of
 * DeviceIdType and is null until ContextHelper.init has run.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.plugin.deviceid.DeviceIdType;

public class DeviceInfo {
    public static String getInfo() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        Context context = ContextHelper.getContext();
        return context == null ? null : DeviceIdType.IMEI.getProvider().getValue(context);
    }
}
