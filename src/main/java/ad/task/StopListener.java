/*
 * Called by PollTask at most once, after its schedule has been cancelled.
 */
package ad.task;

/** Told once when a poll task has finished. */
public interface StopListener {
    void onStop();
}
