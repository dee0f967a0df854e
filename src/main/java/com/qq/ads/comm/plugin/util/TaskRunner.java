/*
 * Runs background work on one shared scheduled worker, either at once or after a delay.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** One serial worker thread: tasks run one after another in the order posted. */
public class TaskRunner {
    /**
     * Both methods go through the scheduled executor, which keeps a task's exception inside its
     * future, so a failing task is silent and later tasks still run.
     */
    public static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    public static void post(Runnable runnable) {
        worker.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        // The delay counts from this call. If the worker is busy, the task waits for the earlier
        // tasks to finish.
        worker.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
