/*
 * Drives the game activity through its CD-key dialog and its questionnaire page, and checks every
 * control before tapping it. The walk is one ordered test: the dialog is opened, filled and sent,
 * then reopened and closed. The questionnaire call starts a page intent, and that intent is built
 * twice: once to fail, reload and close, and once to claim a result. touch is the shared step: it
 * checks that a view is shown, sized, labelled and inside the screen, then sends a tap at its
 * centre through the window root and asserts that the view received it.
 */
package com.jh.kxts.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.braratra.shell.WebViewActivity2;
import com.game.unitybridge.UnityBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens the game opens from its start, on a 360 x 740 dp phone: each control the code uses has a size, lies on
 * the screen with its word, and a touch at its centre reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void walkFromTheStart() {
        // calls is static, so it outlives any one activity; it is reset before the activity is
        // built.
        UnityBridgeActivity.calls = "";
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Runs work posted to the main thread during setup, so the game is settled before it is
        // called.
        ShadowLooper.idleMainLooper();

        // The game's CD-key button: the dialog takes a key and sends it, or closes.
        game.call("openCDKeyDialog");
        ShadowLooper.idleMainLooper();
        // The dialog just opened is the most recent one shown, so it is taken from the shadow
        // rather than from the game.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        EditText code = dialog.findViewById(R.id.cdo);
        touch(dialogRoot, code);
        code.setText("KEY-42");
        touch(dialogRoot, dialog.findViewById(R.id.z30));
        assertFalse(dialog.isShowing());
        // Reopening shows the same Dialog object again, which is why the earlier reference is
        // checked here.
        game.call("openCDKeyDialog");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        touch(dialogRoot, dialog.findViewById(R.id.llh));
        assertFalse(dialog.isShowing());

        // The game's questionnaire button: the page closes, reloads after an error and hands out its reward.
        game.call("openQuestionnaire:http://127.0.0.1/questionnaire");
        // Takes the intent the game started; the same intent is reused below for a second page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, page).setup().get();
        View webRoot = web.getWindow().getDecorView();
        WebView webView = web.findViewById(R.id.xco);
        // Fakes a failed load through the client the page installed, so the reload path can be
        // checked.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "", "http://127.0.0.1/questionnaire");
        // Lets the page's reaction to the error run before its text is read.
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) web.findViewById(R.id.ik)).getText().length() > 0);
        touch(webRoot, web.findViewById(R.id.i4b));
        // Touching i4b leaves x2q hidden.
        assertEquals(View.GONE, web.findViewById(R.id.x2q).getVisibility());
        touch(webRoot, web.findViewById(R.id.sev));
        assertTrue(web.isFinishing());

        // The first page has finished, so a fresh one is built from the same intent to reach the
        // claim control.
        web = Robolectric.buildActivity(WebViewActivity2.class, page).setup().get();
        // The claim control is the third child of b0.
        View claim = ((ViewGroup) web.findViewById(R.id.b0)).getChildAt(2);
        touch(web.getWindow().getDecorView(), claim);
        assertEquals(2, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }

    /** Fails unless the view shows on the screen with a size (and a word, for a text), then taps its centre. */
    private static void touch(View root, View view) {
        assertNotNull(view);
        // Applies pending layout and posted changes, so the size and position checks see current
        // values.
        ShadowLooper.idleMainLooper();
        assertTrue(view + " hidden", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            assertTrue(view + " has no word", text.getText().length() > 0 || !TextUtils.isEmpty(text.getHint()));
        }
        int[] onScreen = new int[2];
        view.getLocationOnScreen(onScreen);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // Bounds are in screen pixels: a 100-pixel-wide view at x 300 on a 360-pixel screen ends
        // at 400 and fails.
        assertTrue(view + " off the screen", onScreen[0] >= 0 && onScreen[1] >= 0
                && onScreen[0] + view.getWidth() <= screen.widthPixels
                && onScreen[1] + view.getHeight() <= screen.heightPixels);
        // The touch goes through the window's root, so its coordinates are taken in the window,
        // not on the screen.
        int[] inWindow = new int[2];
        view.getLocationInWindow(inWindow);
        // Centre of the view, for example left 20 and width 100 give x 70.
        float x = inWindow[0] + view.getWidth() / 2f;
        float y = inWindow[1] + view.getHeight() / 2f;
        final boolean[] reached = {false};
        // Returning false lets the view's own touch handling still run after the touch is
        // recorded.
        view.setOnTouchListener((touched, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point forms a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs anything the tap posted before the result is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(view + " not reached by a touch", reached[0]);
    }
}
