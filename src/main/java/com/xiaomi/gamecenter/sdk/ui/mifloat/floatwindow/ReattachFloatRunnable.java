/*
 * Detaches the float layout from the root layout and adds it back, sized to the manager's window
 * bounds. It then reapplies the manager's saved layout info and restarts a message 1008 delayed by
 * 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ReattachFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReattachFloatRunnable(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).a) {
            MiFloatManager.getRootLayout(this.manager).removeView(MiFloatManager.getFloatLayout(this.manager));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.manager.windowBounds.width, this.manager.windowBounds.height);
            // After the removal above, the layout should have no parent. If it still has one, the
            // condition is only logged and the addView below still runs.
            if (MiFloatManager.getFloatLayout(this.manager).getParent() != null) {
                Logger.e(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 139));
            }
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getFloatLayout(this.manager), layoutParams);
            MiFloatManager.getFloatLayout(this.manager).applyLayoutInfo(MiFloatManager.getLayoutInfo(this.manager));
            // Removing first makes repeated runs push the message back instead of stacking copies.
            // For example, two runs 200 ms apart deliver one 1008, 500 ms after the second run.
            MiFloatManager.getHandler(this.manager).removeMessages(1008);
            MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500);
        }
    }
}
