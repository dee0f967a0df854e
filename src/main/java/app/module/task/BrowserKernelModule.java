/*
 * The interface of the qbSdk slot in the plugin AdModuleHolder; init takes a Context.
 */
package app.module.task;

import android.content.Context;

/** The browser-kernel module of GameSdk's qbSdk slot. */
public interface BrowserKernelModule {
    void init(Context context);
}
