/*
 * Forwards taps on the float view to its float listener's onFloatClick. A tap gets through only
 * when the view is not busy, its status is not NOTHING_CAN_DO and a listener is set; otherwise it
 * is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public FloatViewClickListener(MiFloatView miFloatView) {
        this.view = miFloatView;
    }

    public void onClick(View view2) {
        if (!PatchProxy.a(new Object[]{view2}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).a) {
            Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 11) + MiFloatView.getFloatListener(this.view));
            // Busy stays raised for the whole disable animation in DisableAnimationListener, so
            // taps made during it never reach the listener.
            if (!MiFloatView.isBusy(this.view) && this.view.status != MiFloatView.STATUS.NOTHING_CAN_DO && MiFloatView.getFloatListener(this.view) != null) {
                MiFloatView.getFloatListener(this.view).onFloatClick();
            }
        }
    }
}
