/*
 * Initializes AdCacheManager with the application; runOnMainThread returns true, so ModuleLoader
 * posts this work to the main thread.
 */
package app.startup.modules;

import android.app.Application;

import app.ad.download.AdCacheManager;

public final class AdInitModule implements InitModule {
    @Override
    public void init(Application application) {
        AdCacheManager.init(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
