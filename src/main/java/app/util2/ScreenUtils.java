/*
 * Returns the screen width and height in pixels from an activity's display metrics.
 */
package app.util2;

import android.app.Activity;

/**
 * Screen Size Related Utils.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        // A null activity yields 0 rather than an exception.
        if (activity == null) return 0;

        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        if (activity == null) return 0;

        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
