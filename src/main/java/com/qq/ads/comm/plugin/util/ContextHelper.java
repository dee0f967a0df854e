/*
 * Holds one Context for the whole process. init sets it and getContext reads it, and it stays null
 * until init gets a non-null context.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

public class ContextHelper {
    public static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // The application context is preferred, so no activity is kept alive through this
            // static field.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
