/*
 * Checks that CircleCountDownView can start partway through a countdown: startCountDown takes the
 * milliseconds already elapsed, and the first frame's arc and text are computed from them before
 * any tick. Later time is the paused main looper's, moved on with idleFor.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CircleCountDownViewTest {
    /** Resumed 1 s into a 5 s countdown: the first frame shows 4 s left and a fifth of the arc; it ends 4 s later. */
    @Test
    public void resumedCountdownGoesOnFromTheElapsedTime() {
        CircleCountDownView view = new CircleCountDownView(RuntimeEnvironment.getApplication());
        final int[] finished = new int[1];
        view.setCountDownTimerListener(new CircleCountDownView.CountDownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish2() {
                finished[0]++;
            }
        });
        view.setTimeLength(5000);
        view.startCountDown(1000);
        // A fifth of the arc: 1000 of 5000 ms elapsed gives 360 × 1000 / 5000 = 72 degrees, and
        // the 4000 ms left show as "4".
        assertEquals(72f, (float) ReflectionHelpers.getField(view, "sweepAngle"), 0.01f);
        assertEquals("4", ReflectionHelpers.getField(view, "text"));
        // After 3900 ms more, only 4900 of 5000 ms have passed, so onFinish2 must not have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(0, finished[0]);
        // Another 200 ms passes the 5000 ms mark, and onFinish2 runs exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, finished[0]);
    }
}
