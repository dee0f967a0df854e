/*
 * Reads the system status bar height through the framework dimension resource found by name.
 */
package app.util;

import android.content.Context;

public final class DimensionUtils {
    /** The status bar's height in px, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, and the next line maps that to a
        // height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
