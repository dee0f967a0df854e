/*
 * Drives the float view through a disable-then-restore cycle tied to one animation. On start the
 * view is marked busy, put in DISABLE status and stops taking input. On end it is re-enabled, set
 * back to NORMAL, and its float listener is told the float was restored. The busy flag set here is
 * what makes FloatViewClickListener drop taps while the animation runs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DisableAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public DisableAnimationListener(MiFloatView miFloatView) {
        this.view = miFloatView;
    }

    public void onAnimationStart(Animation animation) {
        if (!PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).a) {
            Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 246));
            MiFloatView.setBusy(this.view, true);
            this.view.status = MiFloatView.STATUS.DISABLE;
            this.view.setEnabled(false);
            this.view.setClickable(false);
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (!PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).a) {
            Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 124));
            this.view.setEnabled(true);
            MiFloatView.setBusy(this.view, false);
            this.view.status = MiFloatView.STATUS.NORMAL;
            // The float listener is called with no null check, unlike in FloatViewClickListener,
            // so one must be set before this animation ends.
            MiFloatView.getFloatListener(this.view).onFloatRestored();
            // Color 0 is fully transparent ARGB, so the view ends with no visible background
            // color.
            this.view.setBackgroundColor(0);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
