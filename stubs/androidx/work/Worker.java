/* Stand-in for androidx.work's synchronous worker (not served as a jar): the caller runs doWork(). */
package androidx.work;

import android.content.Context;

/**
 * No startWork here; androidx's Worker overrides it to run doWork on the background executor.
 */
public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
