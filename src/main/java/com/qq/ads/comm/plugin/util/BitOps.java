/*
 * Converts dp to whole pixels with the display density, using density 1 when there is no context.
 * For example, 10 dp at density 2.75 is 27.5, which rounds to 28.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

public class BitOps {
    public static int dpToPx(Context context, int dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
