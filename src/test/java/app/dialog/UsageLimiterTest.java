/*
 * Checks the monthly pay limit for minors through PayManager and UsageLimiter, using the
 * controller, results list, storeAge and idle from PayTestBase. checkTotalAmount returns true when
 * a payment must be refused. A refused order reports event type 1 and shows a dialog. An accepted
 * order reaches the provider, and recordSpent adds its price to spentLocalTotal, which is saved in
 * preferences that a fresh limiter reads back. The tests cover unknown ages, the cap for each age
 * band, failed payments and the reset when the month changes.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.util.KvStore;

/** The minors' pay limit on every order, and its rules by age band, payment and month. */
@RunWith(RobolectricTestRunner.class)
public class UsageLimiterTest extends PayTestBase {

    /**
     * Registers a provider on the shared controller so that orders passing the limit land in
     * provider.orders; call it before orderPay.
     */
    private TestProvider provider() {
        TestProvider provider = new TestProvider(5);
        controller.plugins.add(provider);
        return provider;
    }

    /**
     * Builds a record whose page count carries the price and whose event type 0 marks a successful
     * payment, the only kind recordSpent counts.
     */
    private static TrackParams paid(int price) {
        TrackParams p = new TrackParams();
        p.setPageCount(price);
        p.setEventType(0);
        return p;
    }

    @Test
    public void orderOverTheCapIsRefusedWithItsDialogAndOneUnderItIsCountedOnce() {
        storeAge(12);
        TestProvider provider = provider();

        // For age 12, 6000 is above the single-order cap of 5000 shown in capsByAgeBand, so
        // nothing reaches the provider and the result has event type 1.
        PayManager.getInstance().orderPay(1, 6000, 5, "chest");
        idle();
        assertEquals(0, provider.orders.size());
        assertEquals(1, results.get(0).getEventType());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().length() > 0);

        // 5000 equals the cap, and only amounts above it are refused, so this order goes through
        // and is counted once.
        PayManager.getInstance().orderPay(1, 5000, 5, "gems");
        idle();
        assertEquals(1, provider.orders.size());
        assertEquals(0, results.get(1).getEventType());
        assertEquals(5000, controller.sdkBridge.getSpentLocalTotal());
        // A new limiter reading the same preference file proves the total was written to storage,
        // not only kept in memory.
        UsageLimiter reread = new UsageLimiter();
        reread.initPrefs(HexDecryptUtils.decrypt(new byte[]{-83, -60, -93, -62, -81, -54, -107, -27, -124, -3, -94, -48, -75, -42, -71, -53, -81}, 219));
        assertEquals(5000, reread.getSpentLocalTotal());
    }

    @Test
    public void unknownOrUnreadableAgeBlocksEveryPayment() {
        // With no stored age, even a payment of 1 is refused, and the same holds below for a
        // non-numeric age and for age 7.
        assertTrue(controller.sdkBridge.checkTotalAmount(1));
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 146), "twelve");
        assertTrue(new UsageLimiter().checkTotalAmount(1));
        storeAge(7);
        assertTrue(new UsageLimiter().checkTotalAmount(1));
    }

    @Test
    public void capsByAgeBand() {
        storeAge(12);
        UsageLimiter child = controller.sdkBridge;
        // Age 12 caps a single payment at 5000. After three payments of 5000 the total is 15000,
        // and another 5000 still passes (total 20000). After the fourth, even 100 is refused, so
        // the monthly cap is 20000.
        assertFalse(child.checkTotalAmount(5000));
        assertTrue(child.checkTotalAmount(5001));
        child.recordSpent(paid(5000));
        child.recordSpent(paid(5000));
        child.recordSpent(paid(5000));
        assertFalse(child.checkTotalAmount(5000));
        child.recordSpent(paid(5000));
        assertTrue(child.checkTotalAmount(100));

        storeAge(16);
        UsageLimiter teen = new UsageLimiter();
        // Age 16 caps a single payment at 10000; with 35000 already spent, 5001 is refused by the
        // monthly cap even though it is under the single cap.
        assertFalse(teen.checkTotalAmount(10000));
        assertTrue(teen.checkTotalAmount(10001));
        teen.spentLocalTotal = 35000;
        assertTrue(teen.checkTotalAmount(5001));

        storeAge(18);
        // From 18 on, even 1000000 is allowed.
        assertFalse(new UsageLimiter().checkTotalAmount(1000000));
    }

    @Test
    public void failedPaymentIsNotCountedAndANewMonthOfAnotherYearStartsAtZero() {
        storeAge(12);
        UsageLimiter limiter = controller.sdkBridge;
        TrackParams failed = paid(3000);
        // Event type 1 marks a failed payment, so recordSpent leaves the total at 0.
        failed.setEventType(1);
        limiter.recordSpent(failed);
        assertEquals(0, limiter.getSpentLocalTotal());

        limiter.recordSpent(paid(3000));
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Moving the stored timestamp back one year gives the same calendar month in another year,
        // which resetOnMonthChange still treats as new, clearing the 3000 recorded just before.
        limiter.sp.edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 1), lastYear.getTimeInMillis()).apply();
        limiter.resetOnMonthChange();
        assertEquals(0, limiter.getSpentLocalTotal());
    }
}
