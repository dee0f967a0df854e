/*
 * Keeps the ScheduledFuture it was scheduled with, handed in through setFuture after scheduling,
 * so cancelFuture can stop the repetition; before setFuture, cancelFuture does nothing.
 */
package ad.task;

import java.util.concurrent.ScheduledFuture;

/** The repeating watch started with the channel sign-in; it runs until its schedule is cancelled. */
public class ForegroundWatcher implements Runnable {
    private ScheduledFuture<?> future;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void cancelFuture(boolean mayInterrupt) {
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
    }
}
