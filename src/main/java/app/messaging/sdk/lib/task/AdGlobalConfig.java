package app.messaging.sdk.lib.task;

/**
 * A task for the executors: run() does execute().
 */
public abstract class AdGlobalConfig implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
