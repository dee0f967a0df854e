/*
 * Sets AppGlobals.appContext once: after that, later calls change nothing, and a null context
 * never sets it.
 */
package app.sdk.base.common.util;

import android.content.Context;

import app.landing.launch.AppGlobals;

/** Makes the application context the process-wide one when none is set yet. */
public final class ContextInitializer {
    private ContextInitializer() {
    }

    public static void initialize(Context context) {
        if (context != null && AppGlobals.appContext == null) {
            // Uses the given context itself when it has no application context, so the global is
            // still set.
            AppGlobals.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
