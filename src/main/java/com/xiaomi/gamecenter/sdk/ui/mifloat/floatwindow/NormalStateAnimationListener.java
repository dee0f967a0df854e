/*
 * Marks the float view NORMAL when its animation starts and logs when it ends; repeats are
 * ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class NormalStateAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public NormalStateAnimationListener(MiFloatView miFloatView) {
        this.view = miFloatView;
    }

    public void onAnimationStart(Animation animation) {
        // The status changes at the start rather than the end, so FloatViewClickListener judges a
        // tap made during the animation against NORMAL.
        this.view.status = MiFloatView.STATUS.NORMAL;
    }

    public void onAnimationEnd(Animation animation) {
        // The end callback only logs and leaves the status as it was set at start.
        if (!PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class}, Void.TYPE).a) {
            Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 232));
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
