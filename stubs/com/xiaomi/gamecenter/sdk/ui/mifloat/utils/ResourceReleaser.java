/* Stand-in for the float-ball SDK's view releaser (outside code): takes a view out of its parent so it can be
 * added again. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

public class ResourceReleaser {
    public static void release(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
