/*
 * Eager singleton that hands every Runnable to ThreadPools.workPool instead of running it on the
 * caller.
 */
package app.task;

import app.ads.core.ThreadPools;

/**
 * Runs tasks on the SDK's work pool.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ThreadPools.workPool.execute(task);
    }
}
