/*
 * Runnable that releases the shared float view through ResourceReleaser, logs the hide, and then
 * clears the manager's showing flag so later code sees the float as hidden.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

public class HideFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public HideFloatTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ResourceReleaser.release(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        // The flag is cleared only after release and logging have completed without throwing.
        MiFloatManager.setFloatShowing(manager, false);
    }
}
