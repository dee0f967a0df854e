/*
 * Checks whether this app's process is in the foreground through ActivityManager. The device check
 * always answers false.
 */
package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SystemInfoUtil {
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Finds this process in the running list by its pid. A process missing from
                    // the list, a null list or any exception from the system service all give
                    // false.
                    if (info.pid == Process.myPid()) {
                        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isDeviceBlocked() {
        // Constant false, so callers never see a blocked device.
        return false;
    }
}
