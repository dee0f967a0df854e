/*
 * A single-method hook interface held in AdModuleHolder.dispatcher.
 */
package app.module.hooks;

/** Started when the ad manager attaches to the application. */
public interface AdDispatcher {
    void start();
}
