/*
 * Activity that holds one pay request. onCreate looks up the caller's PayCallback in CallModel by
 * the key in the intent. The static methods let helper classes mark the pay as continued or end
 * it. Ending clears the flag, removes the CallModel entry, answers the callback once and closes
 * the activity. Success always answers with code 0.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;

/**
 * The pay list: holds one pay request (the caller's PayCallback, kept in CallModel under the key in the intent)
 * until the pay-limit notice, real-name check and pay service say to go on or to stop; stopping answers the
 * caller and closes.
 */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_MODEL_KEY = "callModelKey";

    private int callModelKey;
    private PayCallback payCallback;
    boolean payContinued;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key becomes 0, and that value is used for both the lookup and the later
        // removal.
        callModelKey = getIntent().getIntExtra(EXTRA_CALL_MODEL_KEY, 0);
        // The cast throws ClassCastException if CallModel holds another type under this key. If
        // the lookup gives null, endPay answers no one.
        payCallback = (PayCallback) CallModel.get(callModelKey);
    }

    public static int getCallModelKey(PayListActivity activity) {
        return activity.callModelKey;
    }

    public static void continuePay(PayListActivity activity) {
        activity.payContinued = true;
    }

    public static void continueAfterLimitNotice(PayListActivity activity) {
        // Does the same as continuePay, so the limit notice and the other checks share one flag.
        continuePay(activity);
    }

    public static void notifyPaySuccess(PayListActivity activity, String msg) {
        endPay(activity, 0, msg);
    }

    public static void notifyPayError(PayListActivity activity, int code, String msg) {
        endPay(activity, code, msg);
    }

    private static void endPay(PayListActivity activity, int code, String msg) {
        // The order matters. The entry is removed and the callback is cleared before finish, so a
        // second end call finds no callback and does not answer twice.
        activity.payContinued = false;
        CallModel.remove(activity.callModelKey);
        if (activity.payCallback != null) {
            activity.payCallback.onResult(code, msg);
            activity.payCallback = null;
        }
        activity.finish();
    }

    /**
     * Holds only a reference to the activity, which code using the listener can pass to the static
     * methods.
     */
    public static class PayListActivityListener {
        public final PayListActivity payListActivity;

        public PayListActivityListener(PayListActivity payListActivity) {
            this.payListActivity = payListActivity;
        }
    }
}
