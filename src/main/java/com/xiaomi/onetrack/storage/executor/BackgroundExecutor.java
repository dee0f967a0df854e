/*
 * Runs tasks off the calling thread on one lazily created HandlerThread. Every post goes through
 * ensureHandler, so the thread starts on first use. All tasks then run one at a time, in posting
 * order, on its Looper.
 */
package com.xiaomi.onetrack.storage.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundExecutor {
    /**
     * Stays null until the first post. After that, the same Handler and its thread serve every
     * later task.
     */
    private static Handler handler = null;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 142);
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 71);

    // lazily starts the background thread on first use
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    // Only one thread is created, because the second null check runs under the
                    // class lock.
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * The runnable is queued and returns immediately; it runs after any tasks already queued.
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
