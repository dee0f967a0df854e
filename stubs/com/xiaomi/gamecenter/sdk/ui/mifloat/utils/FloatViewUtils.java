/* Stand-in for the float-ball SDK's display check (outside code): a ball can show over a live activity. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

public class FloatViewUtils {
    public static boolean canShowFloat(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
