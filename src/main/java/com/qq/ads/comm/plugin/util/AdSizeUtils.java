/*
 * Turns a requested ADSize into a width/height pair in dp, clamped to the screen. A non-positive
 * width falls back to the full screen width and a negative height becomes 0, then both are capped
 * at the screen's dp size.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtils {

    public static Pair<Integer, Integer> computeAdSize(ADSize aDSize, Context context) {
        // Only -1 for width and -2 for height pass without a warning among non-positive values;
        // any other non-positive value is still computed, just logged.
        if (aDSize.getWidth() <= 0 && aDSize.getWidth() != -1) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 117), null);
        }
        if (aDSize.getHeight() <= 0 && aDSize.getHeight() != -2) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 26), null);
        }

        int screenWidthDp = ScreenUtils.pxToDp(context, ScreenUtils.getScreenWidth(context));
        int screenHeightDp = ScreenUtils.pxToDp(context, ScreenUtils.getScreenHeight(context));
        // Example: width -1 on a 360dp-wide screen gives 360, width 400 is clamped to 360 below,
        // and height -2 becomes 0.
        int width = aDSize.getWidth() <= 0 ? screenWidthDp : aDSize.getWidth();
        int height = Math.max(aDSize.getHeight(), 0);
        if (width > screenWidthDp) {
            width = screenWidthDp;
        }
        if (height > screenHeightDp) {
            height = screenHeightDp;
        }
        return new Pair<Integer, Integer>(width, height);
    }
}
