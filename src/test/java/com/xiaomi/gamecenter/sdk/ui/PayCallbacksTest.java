/*
 * Drives the listeners around PayListActivity and checks whether each one continues or ends a pay.
 * start registers the shared callback in CallModel under a key and launches the activity with only
 * that key in its intent. Each result the callback receives is appended to results as {code,
 * message}, so indexes follow the order in which pays ended within a test. DataCollectFactory
 * keeps a list of counted events, and lastNum reads the newest.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayCallbacksTest {
    /**
     * JUnit makes a new instance for each test, so results starts empty every time.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final PayCallback callback = (code, msg) -> results.add(new Object[]{code, msg});

    private PayListActivity start(int key) {
        CallModel.add(key, callback);
        Intent intent = new Intent().putExtra(PayListActivity.EXTRA_CALL_MODEL_KEY, key);
        return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
    }

    /**
     * Reads the number of the newest tracked bean; an empty tracked list would throw here.
     */
    private int lastNum() {
        List<Object> tracked = DataCollectFactory.getInstance().getTracked();
        return ((OneTrackNumBean) tracked.get(tracked.size() - 1)).getNum();
    }

    /** Job: the pay-limit notice (3106) and real-name answers continue or end the pay list's pay. */
    @Test
    public void limitNoticeAndRealNameContinueOrEndThePay() {
        PayListActivity a = start(1);
        PayListActivity.PayListActivityListener l = new PayListActivity.PayListActivityListener(a);
        // Confirming with the tag "other" does not continue the pay; only the tag built by
        // HexDecryptUtils does.
        new PayLimitDialogListener(l, "other").onVerifyConfirmed();
        assertFalse(a.payContinued);
        new PayLimitDialogListener(l, HexDecryptUtils.decrypt(new byte[]{}, 233)).onVerifyConfirmed();
        assertTrue(a.payContinued);
        assertFalse(a.isFinishing());
        // A failed verify ends the pay with 3106 whatever the tag. It finishes the activity,
        // clears payContinued and removes key 1 from CallModel.
        new PayLimitDialogListener(l, "other").onVerifyFailed();
        assertEquals(3106, results.get(0)[0]);
        assertTrue(a.isFinishing());
        assertFalse(a.payContinued);
        assertNull(CallModel.get(1));

        PayListActivity b = start(2);
        // A real-name success continues the pay, and a real-name failure ends it with -1001.
        new PayRealNameListener(b).onSuccess();
        assertTrue(b.payContinued);
        new PayRealNameListener(b).onFailure();
        assertEquals(-1001, results.get(1)[0]);
        assertTrue(b.isFinishing());

        PayListActivity c = start(3);
        // For RealNameCloseListener even onSuccess ends the pay with -1001.
        new RealNameCloseListener(c).onSuccess();
        assertEquals(-1001, results.get(2)[0]);
        assertTrue(c.isFinishing());
        // Exactly three pays ended, so no listener reported a result twice.
        assertEquals(3, results.size());
    }

    /** Pay service answers are counted by kind and end the pay with the service's code. */
    @Test
    public void payResultsAreTrackedAndEndThePay() {
        // Error codes 185 and -2 reach the callback unchanged. The counted numbers depend on the
        // tracker and the outcome: 3085 for this error, 3081 for the other tracker's error and
        // 3083 for a success, which reports code 0.
        new PaymentResultTracker(start(4)).onError(185, "cancel");
        assertEquals(3085, lastNum());
        new PaymentResultTrackerAlt(start(5)).onError(-2, "fail");
        assertEquals(3081, lastNum());
        PayListActivity ok = start(6);
        new PaymentResultTracker(ok).onSuccess("paid");
        assertEquals(3083, lastNum());
        assertEquals(185, results.get(0)[0]);
        assertEquals(-2, results.get(1)[0]);
        assertEquals(0, results.get(2)[0]);
        assertTrue(ok.isFinishing());

        List<Object[]> closed = new ArrayList<>();
        PayListActivity d = start(7);
        // PayCloseListener reports its given code, 44, to its own callback rather than the
        // registered one, yet it still removes key 7 and finishes the activity.
        new PayCloseListener(d, (code, msg) -> closed.add(new Object[]{code, msg}), 44).onFailure();
        assertEquals(44, closed.get(0)[0]);
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 150), closed.get(0)[1]);
        assertNull(CallModel.get(7));
        assertTrue(d.isFinishing());
    }

    /** The pay flags start unset, are set and reset per key; each query is counted. */
    @Test
    public void payFlagsPerKey() {
        // Each query adds a tracked event: 2094 for an unset flag queried with true, and 2092 for
        // a set flag queried with false.
        assertFalse(PayFlagStore.queryFlag(true, "u1"));
        assertEquals(2094, lastNum());
        PayFlagStore.setFlag("u1");
        assertTrue(PayFlagStore.queryFlag(false, "u1"));
        assertEquals(2092, lastNum());
        // Flags are kept per key, so setting u1 leaves u2 unset, and resetting u1 unsets it again.
        assertFalse(PayFlagStore.queryFlag(false, "u2"));
        PayFlagStore.resetFlag("u1");
        assertFalse(PayFlagStore.queryFlag(false, "u1"));
    }
}
