/*
 * Lets another thread flag completion while a scheduler keeps calling run; the first run after the
 * flag cancels the schedule and notifies the listener.
 */
package ad.task;

import java.util.concurrent.ScheduledFuture;

/** A repeating check: once marked finished, its next run tells the listener once and ends the schedule. */
public class PollTask implements Runnable {
    private volatile boolean finished;
    private boolean stopped;
    private StopListener callback;
    private ScheduledFuture<?> future;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCallback(StopListener callback) {
        this.callback = callback;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    @Override
    public void run() {
        // Checking and setting under the lock lets only one of several overlapping runs through;
        // finished is volatile, so a flag set on another thread is seen here.
        synchronized (this) {
            if (!finished || stopped) {
                return;
            }
            stopped = true;
        }
        // cancel(false) stops later runs without interrupting this one, so the callback below
        // still runs.
        if (future != null) {
            future.cancel(false);
        }
        if (callback != null) {
            callback.onStop();
        }
    }
}
