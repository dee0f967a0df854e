/*
 * Tells whether the current process is one of the app's secondary processes, by comparing its name
 * with the package name.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;

public class ProcessUtils {

    /** Device ids are read in the app's main process only. */
    public static boolean isRestrictedProcess() {
        String process = Application.getProcessName();
        // For package "pkg": process "pkg" gives false, "pkg:remote" gives true, and an empty name
        // gives false.
        return !TextUtils.isEmpty(process) && !process.equals(AppContext.getPackageName());
    }
}
