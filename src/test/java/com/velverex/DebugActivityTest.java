/*
 * Checks that DebugActivity opens behind a password dialog, using Robolectric. The host is
 * attached to the test application and an id is set through az before the activity is created. The
 * activity is then created twice: once to enter a wrong password, and once to cancel.
 * UnlockState.unlocked is a static field, so the test reads it directly after the wrong entry.
 */
package com.velverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.jh.kxts.mi.R;
import com.reyun.tracking.utils.az;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.startup2.AdSdkHost;
import app.unlock.state.UnlockState;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** The panel opens behind its password: a wrong entry leaves it hidden and locked; cancel leaves. */
    @Test
    public void wrongPasswordLeavesThePanelLocked() {
        // Runs the host's attach step, passing the test application as both arguments, so the
        // activities below are created against an attached host.
        AdSdkHost.getHost().applicationAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        // The value handed to az here is what the created activity is expected to show in idInput.
        az.jGgLhAoUCnQAuvpNJAAG("app-1");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).create().get();
        assertEquals("app-1", activity.idInput.getText().toString());
        View panel = activity.findViewById(R.id.h_h);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Robolectric keeps the most recently shown dialog, which here is the password prompt the
        // activity opened during create.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.asf)).setText("guess");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast text is built with Base64DecryptUtils, not written as a literal.
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 206), ShadowToast.getTextOfLatestToast());
        assertFalse(UnlockState.unlocked);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // A second activity opens a new prompt, and pressing its negative button must finish that
        // activity.
        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).create().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
