/*
 * Links the real-name check that comes before paying to the pay activity. Success resumes the
 * payment through PayListActivity.continuePay, and failure reports error -1001 through
 * notifyPayError. This listener does not finish the activity itself, and closeProgress is empty.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayRealNameListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity payListActivity;

    public PayRealNameListener(PayListActivity payListActivity) {
        this.payListActivity = payListActivity;
    }

    public void closeProgress() {
    }

    public void onFailure() {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // -1001 is the same code RealNameCloseListener reports, so a failed real-name step reaches
        // the activity with one code from either listener.
        PayListActivity.notifyPayError(this.payListActivity, -1001,
                HexDecryptUtils.decrypt(new byte[]{}, 6));
    }

    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.continuePay(this.payListActivity);
    }
}
