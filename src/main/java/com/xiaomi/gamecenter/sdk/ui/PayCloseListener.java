/*
 * Closes the pay screen once a real-name verification ends, in either outcome. onFailure and
 * onSuccess do the same steps in the same order. They drop the screen's entry from CallModel, pass
 * the stored resultCode to the caller's callback if there is one, and finish the activity with no
 * transition animation. The two differ only in the message string passed along, and closeProgress
 * does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayCloseListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayCallback callback;
    /**
     * Passed unchanged as the first argument of onResult in both outcomes, so the caller gets the
     * same code whether verification failed or succeeded.
     */
    public final int resultCode;

    public PayCloseListener(PayListActivity activity, PayCallback callback, int resultCode) {
        this.activity = activity;
        this.callback = callback;
        this.resultCode = resultCode;
    }

    public void closeProgress() {
    }

    public void onFailure() {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The call record is removed before the callback runs and before the screen closes, so it
        // is already gone when either of those happens.
        CallModel.remove(PayListActivity.getCallModelKey(this.activity));
        // A null callback is allowed; the record is still removed and the screen still closes.
        if (this.callback != null) {
            this.callback.onResult(this.resultCode, Base64DecryptUtils.decrypt(new byte[]{}, 150));
        }
        this.activity.finish();
        // Passing 0 for both animations makes the close happen with no transition.
        this.activity.overridePendingTransition(0, 0);
    }

    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallModelKey(this.activity));
        if (this.callback != null) {
            this.callback.onResult(this.resultCode, HexDecryptUtils.decrypt(new byte[]{}, 45));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
