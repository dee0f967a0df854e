/*
 * Keeps the application context in one static field that every other getter reads. init must run
 * first: until then the field is null and the getters that use it throw a NullPointerException.
 * getContext, getAppContext and getInstance return the same value.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.util.AppInfo;

/**
 * Holds the application context the SDK's singletons use; set by init before anything else runs.
 */
public class AppContext {
    private static volatile Context context;

    public static void init(Context ctx) {
        // Only the application context is stored, so passing an Activity does not keep that
        // Activity alive; a later init replaces the value.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static String getAppId() {
        return AppInfo.getInstance().getAppId();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        // Any failure, including an unknown package, gives "" instead of an exception.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getClientInfo() {
        // Package name, a slash, then versionName, for example "pkg/1.0". With no version it ends
        // in a bare slash, as in "pkg/".
        return getPackageName() + "/" + getAppVersion();
    }
}
