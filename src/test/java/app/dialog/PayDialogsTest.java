/*
 * Checks the pay-channel chooser shown through OrderPayPlugin and the pay-failed dialog. With two
 * ready providers, 10 and 11, an order opens a chooser whose positive button orders on 11 and
 * whose negative button orders on 10, and each result carries its provider id as the offset. With
 * one provider the order goes straight to it, and with none it fails. The pay-failed dialog's
 * positive button orders again, and its close button reports event type 2.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.j.pa.OrderPayPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay-channel chooser and the pay-failed dialog re-order through the channel picked. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest extends PayTestBase {
    private TestProvider ten;
    private TestProvider eleven;

    @Before
    public void setUp() {
        // Age 30 is stored before any order, because orders pass through the limiter that reads
        // this age.
        storeAge(30);
        OrderPayPlugin chooser = new OrderPayPlugin();
        // routePlugin must accept the chooser, and only then is it added to the plug-in list.
        assertTrue(controller.routePlugin(chooser));
        controller.plugins.add(chooser);
        ten = new TestProvider(10);
        eleven = new TestProvider(11);
        controller.plugins.add(ten);
        controller.plugins.add(eleven);
    }

    @Test
    public void chooserShowsBothChannelsAndEachButtonReordersThroughItsChannel() {
        // The asserts below map these arguments onto the order: 1 is the total, 600 the page
        // count, "gems" the session id and "payload" the user id.
        PayManager.getInstance().orderPay(1, 600, 2, "gems", "payload");
        idle();
        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        // The positive button sends the order to provider 11.
        popup.btnPositive.performClick();
        idle();
        assertEquals(1, eleven.orders.size());
        TrackParams order = eleven.orders.get(0);
        assertEquals(1, order.getTotal());
        assertEquals(600, order.getPageCount());
        assertEquals("gems", order.getSessionId());
        assertEquals("payload", order.getUserId());

        // The same popup stays usable. Negative orders on provider 10, and the results keep click
        // order: offset 11, then 10.
        popup.btnNegative.performClick();
        idle();
        assertEquals(1, ten.orders.size());
        assertEquals(11, results.get(0).getOffset());
        assertEquals(10, results.get(1).getOffset());
    }

    @Test
    public void chooserWithOneChannelOrdersOnItAndWithNoneFails() {
        controller.plugins.remove(ten);
        // With one channel left, no choice is needed and the order goes directly to provider 11.
        PayManager.getInstance().orderPay(1, 600, 2, "gems");
        idle();
        assertEquals(1, eleven.orders.size());

        controller.plugins.remove(eleven);
        // With no channel, the second result is a failure with event type 1 and offset 2 rather
        // than a provider id. The first result is the earlier success.
        PayManager.getInstance().orderPay(1, 600, 2, "gems");
        idle();
        assertEquals(2, results.size());
        assertEquals(1, results.get(1).getEventType());
        assertEquals(2, results.get(1).getOffset());
    }

    @Test
    public void payFailedDialogReordersOrCancels() {
        // This is a failed order (event type 1) for fee 1 at 600 named gems.
        TrackParams failed = new TrackParams();
        failed.setTotal(1);
        failed.setPageCount(600);
        failed.setSessionId("gems");
        failed.setEventType(1);

        PayManager.getInstance().showPayFailDialog(activity, failed);
        PromoDialog dialog = (PromoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button places the same order again, and it reaches provider 11 with the
        // price of 600.
        dialog.positiveButton.performClick();
        idle();
        assertEquals(1, eleven.orders.size());
        assertEquals(600, eleven.orders.get(0).getPageCount());

        PayManager.getInstance().showPayFailDialog(activity, failed);
        dialog = (PromoDialog) ShadowDialog.getLatestDialog();
        // Closing cancels: the last result has event type 2 and the dialog is no longer showing.
        dialog.closeButton.performClick();
        idle();
        assertEquals(2, results.get(results.size() - 1).getEventType());
        assertTrue(!dialog.isShowing());
    }
}
