/*
 * Runs an action periodically on the main thread: a java.util.Timer task posts it to AdSdk's main
 * handler.
 */
package app.lifecycle;

import app.ads.core.AdSdk;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    public Timer timer;
    public TimerTask task;

    public void schedule(long delay, final long period, final Runnable action) {
        // A cancelled Timer or TimerTask can't be reused, so each schedule cancels both and builds
        // new ones. Calling it again therefore replaces the earlier schedule.
        cancel();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (action != null) {
                        runOnMainThread(action);
                    }
                }
            };
        }
        if (timer != null) {
            // delay and period are in milliseconds, and Timer.schedule throws if the period is not
            // positive.
            timer.schedule(task, delay, period);
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public final void runOnMainThread(final Runnable action) {
        AdSdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }
            }
        });
    }
}
