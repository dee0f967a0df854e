/*
 * Closes the pay activity when a real-name verification ends and reports the payment as not
 * completed. onFailure and onSuccess both finish the activity without animation and then call
 * notifyPayError with code -1001. They differ only in the message, and closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class RealNameCloseListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public RealNameCloseListener(PayListActivity activity) {
        this.activity = activity;
    }

    public void closeProgress() {
    }

    public void onFailure() {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished before the error is reported; finish() only schedules the
        // close, so the same activity object is still passed to notifyPayError below.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayError(this.activity, -1001,
                Base64DecryptUtils.decrypt(new byte[]{}, 29));
    }

    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // A successful verification also ends here with error -1001; this listener never continues
        // the payment.
        PayListActivity.notifyPayError(this.activity, -1001,
                HexDecryptUtils.decrypt(new byte[]{}, 203));
    }
}
