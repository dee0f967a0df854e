/*
 * Stand-in for the ad plug-in core: capability check (not supported) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.capability;

import android.content.Context;

public class CapabilityChecker {
    public static boolean isSupported(Context context) { return false; }
}
