/*
 * Drives PayManager's exit routing. A callback set through setOpenExitGameCallback is tried first,
 * then the game's exit callback, and with neither the exit dialog is shown. The dialog's logout
 * button signs the player out of both the social login and the channel plug-in. The file also
 * checks that openMarket starts a view intent for the store page and that openAppraise reports
 * false. The after hook clears the az values and the social answer so later tests start signed
 * out.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.plugin.social.PlainSocialAgent;
import com.reyun.tracking.utils.az;
import com.torletor.login.SocialLoginManager;
import com.valberio.LoginPayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pay.bridge.PayParams;

/** Exit routing (SDK hook, game fallback, exit dialog), the channel SDK's exit, market and appraise. */
@RunWith(RobolectricTestRunner.class)
public class ExitRoutingTest extends PayTestBase {

    @After
    public void clearChannel() {
        // Both az values are emptied after every test, so a value set here cannot carry into
        // another test.
        az.setValue("YJZGhE", "");
        az.setValue("yreI", "");
        PlainSocialAgent.setAnswer(null);
    }

    @Test
    public void exitGoesToTheHookThenTheGameThenTheDialog() {
        // isExitGame turns true only once the game registers its exit callback.
        assertFalse(PayManager.getInstance().isExitGame());
        final int[] runs = new int[2];
        PayManager.getInstance().setGameExitCallback(new Runnable() {
            public void run() {
                runs[1]++;
            }
        });
        assertTrue(PayManager.getInstance().isExitGame());
        // With only the game callback set, openExitGame runs it, so runs[1] becomes 1.
        PayManager.getInstance().openExitGame();
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            public void run() {
                runs[0]++;
            }
        });
        // Once the hook is set it takes precedence: runs[0] becomes 1 and runs[1] stays at 1.
        PayManager.getInstance().openExitGame();
        assertEquals(1, runs[0]);
        assertEquals(1, runs[1]);

        SocialLoginManager.getInstance().init(); // signed in through the sign-in plug-in and the channel SDK
        // The sign-in plug-in answers with these params, so login(1, ...) completes without any
        // UI.
        PlainSocialAgent.setAnswer(new PayParams(1, 0, "t", null));
        SocialLoginManager.getInstance().login(1, params -> { });
        LoginPayManager channel = new LoginPayManager();
        // Marking the channel plug-in as signed in gives the logout something to clear.
        channel.loggedIn = true;
        controller.plugins.add(channel);
        // Runs the posted main-looper work so the login has finished before it is checked.
        idle();
        assertTrue(SocialLoginManager.getInstance().isLogined(1));
        // With both exit paths cleared, the dialog is the only route left.
        controller.exitGameCallback = null;
        controller.exitGameFallback = null;
        // With this channel value set, the dialog that opens shows its logout button.
        az.setValue("YJZGhE", "x" + HexDecryptUtils.decrypt(new byte[]{}, 43));
        PayManager.getInstance().openExitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_logout).getVisibility());
        // Logout clears both sign-ins: the social login for 1 and the channel plug-in's flag.
        dialog.findViewById(R.id.tv_logout).performClick();
        idle();
        assertFalse(SocialLoginManager.getInstance().isLogined(1));
        assertFalse(channel.loggedIn);
        // The right button dismisses the dialog.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void marketOpensTheStorePageAndAppraiseNeedsAPackage() {
        // openMarket returns true after starting an ACTION_VIEW activity whose data ends with the
        // given package name.
        assertTrue(PayManager.getInstance().openMarket("com.example.game"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("com.example.game"));
        // openAppraise returns false in this setup.
        assertFalse(PayManager.getInstance().openAppraise());
    }
}
