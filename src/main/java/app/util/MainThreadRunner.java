/*
 * Runs a Runnable at once when the current thread owns the main Looper, and otherwise hands it to
 * HandlerUtils.post.
 */
package app.util;

import android.os.Looper;

/**
 * 确保代码在主线程执行
 */
public class MainThreadRunner {

    /**
     * 在主线程中执行
     */
    public static void runOnMainThread(Runnable runnable) {
        // A thread with no Looper gets null here, so it takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post(runnable);
        }
    }

}
