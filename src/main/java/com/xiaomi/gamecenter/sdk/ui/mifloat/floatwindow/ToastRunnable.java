/*
 * Shows a long toast, with a message built from constant arguments, using the manager's context
 * when run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 显示Toast
 */
public class ToastRunnable implements Runnable {

    public final MiFloatManager manager;

    public ToastRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so run must execute on one, such as the
        // main thread; LENGTH_LONG picks the platform's longer display time.
        Toast.makeText(MiFloatManager.getContext(manager),
                Base64DecryptUtils.decrypt(new byte[]{}, 244),
            Toast.LENGTH_LONG).show();

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
