/*
 * Converts pixels to scaled pixels by dividing by the display's scaledDensity, so 30 px at a
 * scaledDensity of 1.5 gives 20 sp.
 */
package app.messaging.ui;

import android.content.Context;

public final class DensityUtils {
    /** px to sp with the display's font scale. */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
