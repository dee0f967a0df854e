/*
 * Stand-in for the ad plug-in core: device info reads (the IMEI can't be had: null) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.device;

import android.content.Context;

public enum DeviceInfo {
    IMEI;

    public String getValue(Context context) { return null; }
}
