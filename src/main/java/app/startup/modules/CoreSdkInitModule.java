/*
 * Registers the ActivityTracker singleton against the application; runOnMainThread returns true,
 * so ModuleLoader posts the registration to the main thread.
 */
package app.startup.modules;

import android.app.Application;

import app.lifecycle.ActivityTracker;

/**
 * Registers {@link ActivityTracker} on the main thread.
 */
public class CoreSdkInitModule implements InitModule {

    @Override
    public void init(Application app) {
        ActivityTracker.getInstance().register(app);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
