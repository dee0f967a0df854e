/*
 * Counts a payment outcome and then hands it to the pay activity, using event numbers 3080 to
 * 3082, none of which PaymentResultTracker sends. onError sends 3082 when the code is 185 and 3081
 * for any other code, then calls notifyPayError with the code and message untouched. onSuccess
 * sends 3080 and then calls notifyPaySuccess.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

// Same pattern as PaymentResultTracker, with different telemetry IDs
public class PaymentResultTrackerAlt implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity payListActivity;

    public PaymentResultTrackerAlt(PayListActivity payListActivity) {
        this.payListActivity = payListActivity;
    }

    @Override
    public void onError(int code, String msg) {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only 185 gets its own event; every other code, including 0 or negative values, falls
        // through to 3081.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 178)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 159)).build());
        }
        // Reached from both branches, so each error reaches the activity once, with its original
        // code.
        PayListActivity.notifyPayError(this.payListActivity, code, msg);
    }

    @Override
    public void onSuccess(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 33)).build());
        // The event is recorded before the activity handles success, so it is sent even if that
        // handling closes the screen.
        PayListActivity.notifyPaySuccess(this.payListActivity, msg);
    }
}
