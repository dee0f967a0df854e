/*
 * Puts the float view back to NORMAL status at the start of its animation and logs at the end; it
 * changes nothing else on the view.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ResetStateAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public ResetStateAnimationListener(MiFloatView miFloatView) {
        this.view = miFloatView;
    }

    public void onAnimationStart(Animation animation) {
        // Assigned outside the patch check, so this runs every time the animation starts.
        this.view.status = MiFloatView.STATUS.NORMAL;
    }

    public void onAnimationEnd(Animation animation) {
        // Logging is the only work done at the end.
        if (!PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE).a) {
            Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 190));
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
