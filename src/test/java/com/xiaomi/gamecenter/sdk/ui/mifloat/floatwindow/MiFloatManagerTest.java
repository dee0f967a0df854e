/*
 * Tests the floating ball that MiFloatManager runs over a plain Robolectric activity: showing,
 * dragging and snapping, hiding at an edge, the menu, the keyboard, rotation, the non-full-screen
 * case and the shake dialog. The manager is a singleton and the ball sits in the static
 * mFloatView, so setUp clears the saved position and each test creates the ball again on a new
 * activity. Time moves only when idle advances the main looper, and an animation advances only
 * when playAnimation steps it, so every state change is driven explicitly. Static helpers such as
 * getFloatLayout and getFloatWindow read the manager's internals.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {
    private Activity activity;
    private MiFloatManager manager;

    @Before
    public void setUp() {
        // Clears the stored position, so a position saved by an earlier test cannot place the
        // ball.
        FloatPositionHelper.savePosition(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = MiFloatManager.getInstance();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every post that falls due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /** Plays the ball's running animation to its end, as drawing frames would (if frames haven't yet). */
    private static void playAnimation(MiFloatView view) {
        Animation a = view.getAnimation();
        if (a == null) {
            return;
        }
        Transformation t = new Transformation();
        // Stepping at time 0 and then at 10,000 ms starts the animation and carries it past its
        // end, so the work tied to its end runs.
        a.getTransformation(0, t);
        a.getTransformation(10_000, t);
        // Clearing makes later getAnimation calls return only an animation started afterwards.
        view.clearAnimation();
    }

    /**
     * Sends one event straight to onTouchEvent, with the same down and event time and meta state
     * 0.
     */
    private static void touch(MiFloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Job: shown, dragged, hidden at the edge, clicked back, menu opened and closed, hidden. */
    @Test
    public void ballShowsMovesHidesAndComesBack() {
        // The full-screen flag is what makes the ball usable; without it the ball stays in
        // NOTHING_CAN_DO.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        manager.createFloatView(activity);
        MiFloatView ball = MiFloatManager.mFloatView;
        manager.showFloat();
        // Idling 600 ms lets the delayed show run, after which the ball is attached to the float
        // layout.
        idle(600);
        assertSame(MiFloatManager.getFloatLayout(manager), ball.getParent());
        assertTrue(manager.isFloatShowing());

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // The drag moves 30 across and 200 down, so the saved y is 200, and x snaps to 0 because
        // the left side is nearer.
        touch(ball, MotionEvent.ACTION_MOVE, 40, 210);
        touch(ball, MotionEvent.ACTION_UP, 40, 210);
        MiFloatPosition saved = FloatPositionHelper.getPosition(activity);
        assertEquals(0, saved.getX()); // snapped to the nearer (left) side
        assertEquals(200, saved.getY());
        assertEquals(0, ball.getFloatX());
        Animation snap = ball.getAnimation();
        // Stepping the snap animation only to its start shows the ball DISABLE while it moves;
        // playing it to the end returns it to NORMAL.
        snap.getTransformation(0, new Transformation());
        assertEquals(MiFloatView.STATUS.DISABLE, ball.status);
        playAnimation(ball);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);

        // After 3,100 ms with no touch the ball starts its hide animation, and playing it through
        // leaves the ball half past the left edge with a negative x.
        idle(3100); // idle: hides half over the left edge
        playAnimation(ball);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        assertTrue(ball.getFloatX() < 0);

        // A first click on a hidden ball only brings it back to x 0; it does not open the menu.
        ball.performClick(); // back into view
        idle(10);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertEquals(0, ball.getFloatX());

        // menuShown is a static counter, so it is read beforehand and compared relative to that
        // value.
        int menus = com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport.menuShown;
        ball.performClick(); // opens the menu
        idle(10);
        assertTrue(manager.isMenuShown());
        assertNotNull(MiFloatManager.getFloatWindow(manager).getParent());
        assertEquals(menus + 1, com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport.menuShown);
        // Closing happens at once: no idle is needed before the menu and its window are gone.
        ball.performClick(); // closes it
        assertFalse(manager.isMenuShown());
        assertNull(MiFloatManager.getFloatWindow(manager));

        // Moved to x 300, the ball hides on the right after the same idle period.
        ball.moveTo(300, 1000);
        idle(3100);
        playAnimation(ball);
        assertEquals(MiFloatView.STATUS.RIGHT_HIDE, ball.status);

        manager.hideFloat();
        idle(10);
        assertNull(ball.getParent());
        assertFalse(manager.isFloatShowing());
        // Hiding shows a toast whose expected text is built with Base64DecryptUtils.
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 244), ShadowToast.getTextOfLatestToast());
    }

    /** The keyboard pushes the ball above it and lets it back; a turn keeps it inside the new area. */
    @Test
    public void keyboardAndRotationAdjustTheBall() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        manager.createFloatView(activity);
        MiFloatView ball = MiFloatManager.mFloatView;
        manager.showFloat();
        idle(600);
        int height = manager.windowBounds.height;
        ball.moveTo(0, height);
        // The ball is placed at the bottom and its resulting y is read back, because the asserts
        // compare against that value rather than against height.
        int bottom = ball.getFloatY();
        ball.keyboardHeightListener.onKeyboardShow(200);
        // A 200-pixel keyboard lifts the ball so its bottom meets the keyboard. For example, with
        // height 1000 and a ball 100 tall, y becomes 700. Hiding the keyboard restores the y saved
        // before.
        assertEquals(height - 200 - ball.getFloatHeight(), ball.getFloatY());
        ball.keyboardHeightListener.onKeyboardHide(200);
        assertEquals(bottom, ball.getFloatY());

        // Flips the orientation relative to the current one, so the change is real in either
        // starting state.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        MiFloatManager.getFloatLayout(manager).dispatchConfigurationChanged(turned);
        // The configuration change is handled synchronously: nothing is left pending, and
        // position.y stays at height.
        assertFalse(MiFloatManager.isRotationPending(manager));
        assertEquals(height, manager.position.y);
        idle(600); // laid out again, the ball shown again at its place
        assertSame(MiFloatManager.getFloatLayout(manager), ball.getParent());
        // After the new layout the ball lies entirely above position.y.
        assertTrue(ball.getFloatY() <= manager.position.y - ball.getFloatHeight());
    }

    /** Outside full screen the ball can't be used: it takes no clicks; the dialog's layout is a hidden name. */
    @Test
    public void notFullScreenShowsNoBall() {
        // No full-screen flag here, so the ball cannot be used.
        manager.createFloatView(activity);
        manager.showFloat();
        idle(600);
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, MiFloatManager.mFloatView.status);
        assertNull(MiFloatManager.mFloatView.getParent());
        // No dialog view is built in this state.
        assertNull(MiFloatManager.getDialogView(manager));
    }

    /** The shake setting: "off" stops the sensor and is stored; "on" needs the sensor service (a hidden name). */
    @Test
    public void shakeDialogStoresTheChoice() {
        manager.createFloatView(activity);
        int[] dismissed = {0};
        // The callback counts dismissals, and each of the two button clicks must call it once.
        manager.showShakeDialog(() -> dismissed[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The buttons are the children of the content view's first child: child 1 stores "off" and
        // child 0 stores "on".
        ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        buttons.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        // The preference is read with default true, so reading false proves that "off" was stored.
        assertFalse(activity.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 250), 0)
                .getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 240), true));
        buttons.getChildAt(0).performClick();
        // Read with default false, so reading true proves that "on" was stored, even though no
        // sensor manager was obtained.
        assertTrue(activity.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 28), 0)
                .getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 207), false));
        assertNull(MiFloatManager.getSensorManager(manager));
        assertEquals(2, dismissed[0]);
    }
}
