/*
 * Stores the application through AppGlobal.setContext; runOnMainThread returns false, so
 * ModuleLoader runs it on the worker pool.
 */
package app.startup.modules;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

/**
 * Hands the application context to {@link AppGlobal}.
 */
public class AppContextModule implements InitModule {

    @Override
    public void init(Application app) {
        AppGlobal.setContext(app);
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
