/*
 * Checks when VisibilityChecker, a Runnable posted to a main-thread Handler, counts a view as
 * shown and fires its callback. runFor posts the checker and then advances the main looper in 100
 * ms steps, so the checker's own reposts run on the simulated clock. The test tries a detached
 * view first, then a view laid out in a visible window. Finally it checks that ExposureView's
 * listener is told when the view is added to or removed from the window.
 */
package ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.exposure.ExposureView;

@RunWith(RobolectricTestRunner.class)
public class VisibilityCheckerTest {
    /**
     * Shared by both checkers' callbacks and never reset, so the later expectation of 1 depends on
     * the detached phase leaving it at 0.
     */
    int shown;

    /**
     * The step count is ms / 100 using integer division, so 800 gives eight sleeps and eight 100
     * ms looper advances, and a value like 250 would run only two steps.
     */
    void runFor(Handler handler, VisibilityChecker checker, int ms) throws InterruptedException {
        handler.post(checker);
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // Exposure: a view that is not on screen is never counted as shown; once laid out in a window for half a
    // second it is, once; the exposure view pauses the check when it leaves the window
    @Test
    public void onlyAVisibleViewCountsAsShown() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View detached = new View(activity);
        runFor(handler, new VisibilityChecker(handler, detached, () -> shown++), 800);
        assertEquals(0, shown);

        FrameLayout container = new FrameLayout(activity);
        View ad = new View(activity);
        container.addView(ad, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(container);
        // The ad's window counts as visible only after the activity is started, resumed and made
        // visible and the view root is told the app is visible. Idling afterwards runs the posted
        // layout work, so the ad gets its 100x100 size.
        controller.start().resume().visible();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // the window manager shows it
        shadowOf(Looper.getMainLooper()).idle();
        VisibilityChecker checker = new VisibilityChecker(handler, ad, () -> shown++);
        int[] calls = new int[2];
        ExposureView exposure = new ExposureView(container);
        exposure.setOnShownListener(new ExposureView.OnShownListener() {
            // Besides counting, pausing removes the pending checker from the handler, so nothing
            // can repost and count again after the exposure view detaches.
            @Override public void pauseChecking() { calls[0]++; handler.removeCallbacks(checker); }
            @Override public void resumeChecking() { calls[1]++; }
        });
        container.addView(exposure);
        // Adding the exposure view to a container that is already attached calls resumeChecking at
        // once, before the checker is even posted.
        assertEquals(1, calls[1]);
        runFor(handler, checker, 1000);
        // A full second of visibility still gives 1, not one count per check: the callback fires
        // only once.
        assertEquals(1, shown);
        container.removeView(exposure);
        assertEquals(1, calls[0]);
    }
}
