/*
 * Queues SDK work on a single shared background thread.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's own background thread; never the WorkerHandler's thread, since ConfigManager3 waits on that one.
 */
public class TaskExecutor {
    /**
     * One thread runs the tasks one at a time in submission order, so a slow task delays every
     * task behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
