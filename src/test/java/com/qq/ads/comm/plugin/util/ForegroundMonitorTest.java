/*
 * Checks that ForegroundMonitor follows activity start and stop, fires a timed callback after the
 * delay set in init (100), and drops callbacks that ask to be removed on background. Adding and
 * removing callbacks go through TaskRunner, so drainRunner posts a latch task and waits for it
 * before the callbacks set is inspected.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {

    /**
     * Test callback that stays registered in the foreground, asks to be removed in the background,
     * and releases its latch on timeout.
     */
    static class Task implements ForegroundMonitor.ForegroundTimedTask {
        final CountDownLatch timedOut = new CountDownLatch(1);
        public boolean shouldRemoveOnForeground() { return false; }
        public boolean shouldRemoveOnBackground() { return true; }
        public void onTimeout() { timedOut.countDown(); }
    }

    private static void drainRunner() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskRunner.post(done::countDown);
        // Fails the test if TaskRunner has not run the posted task within two seconds.
        assertTrue(done.await(2, TimeUnit.SECONDS));
    }

    // State follows activity start/stop; a timed callback fires after the configured delay.
    @Test
    public void stateFollowsActivitiesAndTimedCallbackFires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkInitializer.init(app, new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 89), 100));
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();

        // Starting one activity is enough for the monitor to report foreground.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(monitor.isForeground());

        Task timed = new Task();
        // In the foreground the timed callback is accepted; the next line waits up to two seconds
        // for onTimeout.
        assertTrue(monitor.addTimedCallback(timed));
        assertTrue(timed.timedOut.await(2, TimeUnit.SECONDS));

        Task kept = new Task();
        monitor.addCallback(kept);
        drainRunner();
        assertTrue(monitor.callbacks.contains(kept));
        // Pausing and stopping the only activity moves the app to the background. Because
        // shouldRemoveOnBackground returns true, kept is dropped once the runner drains.
        controller.pause().stop();
        assertFalse(monitor.isForeground());
        drainRunner();
        assertFalse(monitor.callbacks.contains(kept));
        // in the background a timed callback is refused
        assertFalse(monitor.addTimedCallback(new Task()));
    }
}
