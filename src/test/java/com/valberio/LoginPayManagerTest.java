/*
 * Drives LoginPayManager through PayTestBase's inherited controller, results list and idle helper,
 * with MiCommplatform answers queued in advance: each queue call supplies the answer to the next
 * login, pay or exit request. channel routes a new manager into the controller and adds it as a
 * plug-in, so orders placed through PayManager reach it. pay instead calls loadAd on a routed
 * manager directly and returns the last result. The event types checked are 0 for paid, 1 for
 * failed, 2 for the codes -18004 and -12, and -2 for a manager the controller never routed.
 */
package com.valberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

import com.jh.kxts.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import app.dialog.PayManager;
import app.dialog.PayTestBase;
import app.dialog.TrackParams;

/** The channel SDK: orders through the billing stand-in, its result codes, its exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginPayManagerTest extends PayTestBase {

    private LoginPayManager channel() {
        LoginPayManager channel = new LoginPayManager();
        // routePlugin must succeed before the manager is used, and adding it to controller.plugins
        // is what lets PayManager.orderPay reach it.
        assertTrue(controller.routePlugin(channel));
        channel.setAdInstance(fees());
        controller.plugins.add(channel);
        return channel;
    }

    @Test
    public void orderIsPaidWhenTheBillingServiceSaysSo() {
        storeAge(30);
        channel();
        MiCommplatform.getInstance().queueLoginAnswer(0, new MiAccountInfo("u1", "nick", "s1"));
        MiCommplatform.getInstance().queuePayAnswer(0);

        // The 600 passed here comes back as the result's page count and as the local spent total.
        // "gems" reaches billing as the product code "p.gems". The order id sent to billing and to
        // the report equals the result's device id.
        PayManager.getInstance().orderPay(1, 600, 106, "gems");
        idle();

        assertEquals(1, results.size());
        TrackParams paid = results.get(0);
        assertEquals(0, paid.getEventType());
        assertEquals(600, paid.getPageCount());
        assertEquals("p.gems", MiCommplatform.getInstance().getLastBuyInfo().getProductCode());
        assertEquals(paid.getDeviceId(), MiCommplatform.getInstance().getLastBuyInfo().getCpOrderId());
        assertEquals(paid.getDeviceId(), MiCommplatform.getInstance().getLastReport().getCpOrderId());
        assertEquals(600, controller.sdkBridge.getSpentLocalTotal());
    }

    @Test
    public void orderFailsWhenNotSignedIn() {
        storeAge(30);
        channel();
        // The pay type is set on the controller because this orderPay overload is given only 1.
        // The queued login answer of -1 fails sign-in, so no buy info is recorded and nothing is
        // spent.
        controller.setPayType(106);
        MiCommplatform.getInstance().queueLoginAnswer(-1, null);

        PayManager.getInstance().orderPay(1);
        // Idling the looper for one second lets any delayed step run before the result is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getEventType());
        assertEquals(null, MiCommplatform.getInstance().getLastBuyInfo());
        assertEquals(0, controller.sdkBridge.getSpentLocalTotal());
    }


    /**
     * Each call uses a fresh routed manager with loggedIn preset, queues the pay answers in order,
     * and loads order trade-1 with body p.gems. Only the last result is returned, so results left
     * by earlier calls in the same test do not matter.
     */
    private TrackParams pay(boolean signedIn, int... payAnswers) {
        LoginPayManager channel = new LoginPayManager();
        assertTrue(controller.routePlugin(channel));
        channel.loggedIn = signedIn;
        for (int answer : payAnswers) {
            MiCommplatform.getInstance().queuePayAnswer(answer);
        }
        TrackParams order = new TrackParams();
        order.setDeviceId("trade-1");
        order.setBody("p.gems");
        channel.loadAd(activity, order);
        idle();
        return results.get(results.size() - 1);
    }

    @Test
    public void payResultCodes() {
        // 0 is paid and the report marks delivery, -18004 and -12 both give type 2, and -7 fails
        // with type 1.
        assertEquals(0, pay(true, 0).getEventType());
        assertTrue(MiCommplatform.getInstance().getLastReport().isDelivery());
        assertEquals(2, pay(true, -18004).getEventType());
        assertEquals(2, pay(true, -12).getEventType());
        assertEquals(1, pay(true, -7).getEventType());
    }

    @Test
    public void signInAndRetryOnce() {
        MiCommplatform.getInstance().queueLoginAnswer(0, new MiAccountInfo("u1", "nick", "s1"));
        // A -102 answer makes the manager sign in with the queued login answer and retry once: a 0
        // on the retry pays, while a second -102 fails with type 1.
        assertEquals(0, pay(true, -102, 0).getEventType());
        MiCommplatform.getInstance().queueLoginAnswer(0, new MiAccountInfo("u1", "nick", "s1"));
        assertEquals(1, pay(true, -102, -102).getEventType());
    }

    @Test
    public void signInWithoutAccountStillPaysAndNotReadyIsReported() {
        MiCommplatform.getInstance().queueLoginAnswer(0, null);
        // Signed out, a sign-in answering 0 with a null account still lets the queued pay answer
        // through, and the result is 0.
        assertEquals(0, pay(false, 0).getEventType());

        LoginPayManager notReady = new LoginPayManager();
        assertFalse(notReady.isReleased());
        TrackParams order = new TrackParams();
        // A manager the controller never routed still reports through results, with type -2.
        notReady.loadAd(activity, order);
        idle();
        assertEquals(-2, results.get(results.size() - 1).getEventType());
    }

    @Test
    public void channelSdkExitShowsTheDialogWhoseLeftButtonEndsTheProcess() {
        LoginPayManager channel = new LoginPayManager();
        assertTrue(controller.routePlugin(channel));
        // With exit answer -18006 queued, openExitGame is expected to show the dialog with its
        // logout view hidden. The killed list is cleared first so that wasKilled below reflects
        // only the left button's click.
        MiCommplatform.getInstance().queueExitAnswer(-18006);
        channel.loggedIn = true;
        ShadowProcess.clearKilledProcesses();

        PayManager.getInstance().openExitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_logout).getVisibility());
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
