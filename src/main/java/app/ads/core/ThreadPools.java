/*
 * Builds two shared executors when the class loads: a bounded pool for general work and a single
 * low-priority thread for scheduled tasks.
 */
package app.ads.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService workPool;
    public static final ScheduledExecutorService scheduler;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // With 8 CPUs this gives 9 core and 17 maximum threads; with 2 CPUs, 5 and 9, since the
        // count never goes below 4.
        int coreCount = Math.max(4, cpuCount) + 1;
        int maxCount = Math.max(4, cpuCount) * 2 + 1;

        // Numbered worker threads
        final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                Thread newThread = new Thread(r,
                        HexDecryptUtils.decrypt(new byte[]{
                        }, 242) + counter.getAndIncrement());
                newThread.setPriority(Thread.NORM_PRIORITY + 2); // Higher priority
                return newThread;
            }
        };

        // Once the 256-slot queue is full and all maximum threads are busy, new tasks are dropped
        // silently with no exception.
        RejectedExecutionHandler discardHandler = new ThreadPoolExecutor.DiscardPolicy();

        // Threads above the core count start only when the queue is full and stop after one idle
        // second.
        workPool = new ThreadPoolExecutor(
                coreCount,
                maxCount,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256),
                threadFactory,
                discardHandler
        );

        // Single dedicated thread for scheduled tasks
        scheduler = Executors.newSingleThreadScheduledExecutor(r ->
        {
            Thread thread = new Thread(r, Base64DecryptUtils.decrypt(new byte[]{
                    }, 246)
            );
            thread.setPriority(Thread.MIN_PRIORITY); // Low priority
            return thread;
        });
    }
}
