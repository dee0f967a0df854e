/*
 * Stand-in for the analytics SDK's vendor device-id reader (outside code, not in this tree): no vendor id service here.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

public class DeviceUtils {
    public static String getOaid(Context context) {
        return "";
    }
}
