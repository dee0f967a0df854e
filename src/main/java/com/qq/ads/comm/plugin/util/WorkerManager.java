/*
 * Static queue of pending runnables, plus a running flag that the shown code only sets.
 */
package com.qq.ads.comm.plugin.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Queue of pending work, drained by {@link WorkerTask}. */
public class WorkerManager {
    /**
     * The queue is concurrent, so any thread may add tasks while another drains it.
     */
    public static final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * runTasks neither reads nor changes this flag, so callers must keep it up to date themselves.
     */
    public static volatile boolean running;

    public static void setRunning(boolean value) {
        running = value;
    }

    /**
     * Drains on the calling thread until the queue is empty, including tasks added while it runs.
     * A task that throws is logged and the draining goes on.
     */
    public static void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (Throwable t) {
                LogUtil.logError(t.getMessage(), t);
            }
        }
    }
}
