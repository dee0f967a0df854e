/*
 * Runs posted Runnables one at a time on a single background HandlerThread that is created lazily
 * on the first post. Each post and the thread creation log the calling thread's id to the Android
 * log.
 */
package com.xiaomi.onetrack.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingWorkerHandler {

    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 198);
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 42);

    public static void post(Runnable runnable) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 119) + Thread.currentThread().getId());
        ensureHandler();
        // Runnables run in posting order on the worker thread, not on the caller's thread.
        handler.post(runnable);
    }

    public static void ensureHandler() {
        // Double-checked creation under the class lock, so concurrent first posts create only one
        // thread.
        if (handler == null) {
            synchronized (LoggingWorkerHandler.class) {
                if (handler == null) {
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 155) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    // The thread must be started before getLooper(), which returns null for a
                    // thread that is not alive.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }
}
