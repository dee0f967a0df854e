/* Stand-in for the float-ball SDK's screen metrics (outside code): read from the context's display metrics;
 * no notch and no navigation bar are known. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenMetrics {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasNotch(Context context) {
        return false;
    }

    public static int getNavigationBarHeight(Context context) {
        return 0;
    }

    public static boolean isNavigationBarShown(Context context) {
        return false;
    }

    public static void updateMetrics(Context context) {
    }

    public static void refreshMetrics(Context context) {
    }
}
