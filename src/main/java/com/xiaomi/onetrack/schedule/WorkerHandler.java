/*
 * Serializes posted Runnables onto a single background HandlerThread that is created lazily on the
 * first post.
 */
package com.xiaomi.onetrack.schedule;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class WorkerHandler {

    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 169);
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 231);

    public static void post(Runnable runnable) {
        ensureHandler();
        // Tasks run in posting order on the worker thread.
        handler.post(runnable);
    }

    private static void ensureHandler() {
        if (handler == null) {
            // Locking on the class and checking again ensures that concurrent first posts start
            // only one thread.
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    // Starting the thread first is required, because getLooper() returns null for
                    // a thread that has not started.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }
}
