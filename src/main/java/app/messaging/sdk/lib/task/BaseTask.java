/*
 * Lets a subclass put its work in execute() and still be run as a plain Runnable.
 */
package app.messaging.sdk.lib.task;

/**
 * A task for the executors: run() does execute().
 */
public abstract class BaseTask implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
