/*
 * Reads the screen size in pixels and converts pixels to dp. With no context the sizes are 0 and
 * the density is 1.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int pxToDp(Context context, int px) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3 is 33.33, which rounds to 33 dp.
        return Math.round(px / density);
    }
}
