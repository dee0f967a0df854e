/*
 * Sets the scheduler's running flag to true when run.
 */
package com.xiaomi.onetrack.schedule;

/** Marks the scheduler as running. */
public class SchedulerStartTask implements Runnable {
    public final EventScheduler scheduler;

    public SchedulerStartTask(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // getRunning returns the scheduler's shared atomic flag, so the change is visible to every
        // thread reading it.
        EventScheduler.getRunning(scheduler).set(true);
    }
}
