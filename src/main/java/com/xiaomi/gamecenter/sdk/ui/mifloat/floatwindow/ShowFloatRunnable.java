/*
 * Creates and shows the float view when run, through the MiFloatManager singleton from
 * getInstance, with only the context taken from the manager passed in. Any Throwable, Errors
 * included, is caught and logged with its stack trace, so run never lets one escape.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 显示悬浮窗
 */
public class ShowFloatRunnable implements Runnable {

    public final MiFloatManager manager;

    public ShowFloatRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // createFloatView runs before showFloat, and if it throws, showFloat is skipped.
            MiFloatManager.getInstance().createFloatView(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().showFloat();
        } catch (final Throwable e) {
            Logger.e(MiFloatManager.getLogTag(),
                Base64DecryptUtils.decrypt(new byte[]{}, 38) + Logger.getStackTraceString(
                    e));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
