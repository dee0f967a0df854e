/*
 * Holds three public static hook slots, typed AdDispatcher, AdEventReporter and AdRetryHandler,
 * that any code can assign or read; none has an initializer.
 */
package app.module;

import app.module.hooks.AdDispatcher;
import app.module.hooks.AdEventReporter;
import app.module.hooks.AdRetryHandler;

/**
 * Optional hooks of the ad manager; no module sets them, so each stays null.
 */
public final class AdModuleHolder {
    public static AdDispatcher dispatcher;
    public static AdEventReporter reporter;
    public static AdRetryHandler retryHandler;
}
