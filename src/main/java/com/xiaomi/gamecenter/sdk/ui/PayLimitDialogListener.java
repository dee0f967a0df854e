/*
 * Turns the two answers of a pay-limit notice dialog into steps of the pay flow, reached through
 * the wrapped PayListActivityListener's activity. A failed verification reports error 3106 through
 * notifyPayError. A confirmation resumes the flow only when the stored expected string matches a
 * fixed value, and otherwise does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitDialogListener implements PayLimitNoticeDialog.PayLimitListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity.PayListActivityListener listener;
    /**
     * Compared in onVerifyConfirmed; the fixed value is the receiver of equals, so a null here
     * simply fails the match instead of throwing.
     */
    public final String expected;

    public PayLimitDialogListener(PayListActivity.PayListActivityListener listener, String expected) {
        this.listener = listener;
        this.expected = expected;
    }

    @Override
    public void onVerifyFailed() {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.notifyPayError(this.listener.payListActivity, 3106,
                Base64DecryptUtils.decrypt(new byte[]{}, 64));
    }

    @Override
    public void onVerifyConfirmed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the strings differ, the confirmation is ignored: the activity neither continues nor
        // reports an error.
        if (HexDecryptUtils.decrypt(new byte[]{}, 233).equals(this.expected)) {
            PayListActivity.continueAfterLimitNotice(this.listener.payListActivity);
        }
    }
}
