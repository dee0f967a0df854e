/*
 * Stand-in for the ad plug-in core: installed-app checks, asked of the package manager (outside code that can't be had).
 */
package com.qq.e.comm.plugin.apkmanager.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApkManagerUtil {
    public static boolean isInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) { return isInstalled(context, pkg); }
}
