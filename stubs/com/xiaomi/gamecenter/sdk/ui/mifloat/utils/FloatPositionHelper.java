/* Stand-in for the float-ball SDK's position store (outside code): keeps the last position in memory; a window
 * counts as full screen when its activity hides the status bar. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class FloatPositionHelper {
    private static MiFloatPosition saved;

    public static void savePosition(Context context, MiFloatPosition position) {
        saved = position;
    }

    public static MiFloatPosition getPosition(Context context) {
        return saved;
    }

    public static boolean isFullScreen(Context context) {
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
