/*
 * Receives the outcome of a payment, sends one count event for it, then hands the result to the
 * pay activity. Errors are split into two events: code 185 is counted as 3085, and every other
 * code as 3084, each with its own event type. Success is counted as 3083. The event is always sent
 * before notifyPayError or notifyPaySuccess runs.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PaymentResultTracker implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity payListActivity;

    public PaymentResultTracker(PayListActivity payListActivity) {
        this.payListActivity = payListActivity;
    }

    @Override
    public void onError(int code, String msg) {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: onError(185, m) sends 3085 and onError(7, m) sends 3084; both then pass the
        // unchanged code and message to notifyPayError.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 224)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 154)).build());
        }
        // Forwarded after counting in both branches, so each error reaches the activity once, with
        // its original code.
        PayListActivity.notifyPayError(this.payListActivity, code, msg);
    }

    @Override
    public void onSuccess(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(HexDecryptUtils.decrypt(new byte[]{}, 105)).build());
        // The message from the payment layer is forwarded as is.
        PayListActivity.notifyPaySuccess(this.payListActivity, msg);
    }
}
