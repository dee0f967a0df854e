/*
 * Tracks a hide-to-right animation on the float view. Its status becomes RIGHT_HIDE when the
 * animation starts. When the animation ends, the icon image is swapped for a named drawable if the
 * icon is visible, and then the end is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public RightHideAnimationListener(MiFloatView miFloatView) {
        this.view = miFloatView;
    }

    public void onAnimationStart(Animation animation) {
        // Set before any patch check, so status reads during the slide already return RIGHT_HIDE.
        this.view.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    public void onAnimationEnd(Animation animation) {
        if (!PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).a) {
            // 0 is View.VISIBLE, so an icon that is INVISIBLE or GONE keeps its current image.
            if (MiFloatView.getIconView(this.view).getVisibility() == 0) {
                MiFloatView.getIconView(this.view).setImageResource(ResourceUtils.getDrawableId(this.view.getContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 92)));
            }
            Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 105));
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
