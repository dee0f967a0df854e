/*
 * Posts runnables to the main thread's looper through one shared Handler. They always run later in
 * the queue, never inline, even when posted from the main thread.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
