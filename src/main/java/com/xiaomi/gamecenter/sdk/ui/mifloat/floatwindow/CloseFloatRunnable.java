/*
 * Tears down the floating window when run, in this order: it releases the tip window and the float
 * window, clears the manager's window reference and showing flag, resets float state only if
 * clearState is true, and then releases mFloatView if the manager still reports the window as
 * showing. Any Exception is logged with its stack trace rather than thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

/**
 * 关闭悬浮窗
 */
public class CloseFloatRunnable implements Runnable {

    public final MiFloatManager manager;
    public final boolean clearState;

    public CloseFloatRunnable(MiFloatManager manager, boolean clearState) {
        this.manager = manager;
        this.clearState = clearState;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ResourceReleaser.release(MiFloatManager.getTipWindow(manager));
            ResourceReleaser.release(MiFloatManager.getFloatWindow(manager));
            // The two releases must come before this line, because once the reference is null
            // getFloatWindow can no longer return the window to release.
            MiFloatManager.setFloatWindow(manager, null);
            MiFloatManager.setFloatShowing(manager, false);
            if (clearState) {
                MiFloatManager.resetFloatState(manager);
            }
            if (MiFloatManager.isFloatWindowShowing(manager)) {
                MiFloatManager.mFloatView.release();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(),
                HexDecryptUtils.decrypt(new byte[]{}, 141) + Logger.getStackTraceString(
                    e));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
