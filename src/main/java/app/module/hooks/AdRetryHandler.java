/*
 * A single-method hook interface held in AdModuleHolder.retryHandler.
 */
package app.module.hooks;

/** Pending retry, cancelled on an SDK request. */
public interface AdRetryHandler {
    void cancel();
}
