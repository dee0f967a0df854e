/*
 * Logs at error level each time the view it is attached to gains focus, appending the view's
 * string form to a fixed prefix. Losing focus logs nothing, and neither change does anything else.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class VerifyFocusListener implements View.OnFocusChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity verifyActivity;

    public VerifyFocusListener(MiVerifyActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[]{v, new Byte((byte) (hasFocus ? 1 : 0))}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hasFocus) {
            // The view is joined by string concatenation, so its toString() appears in the log; a
            // null view would print as "null".
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 240) + v);
        }
    }
}
