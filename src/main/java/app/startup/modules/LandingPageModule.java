/*
 * Calls LandingPageSDK.init with the application; runOnMainThread returns true, so ModuleLoader
 * posts the call through MainThreadRunner instead of the worker pool.
 */
package app.startup.modules;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

/**
 * Initializes {@link LandingPageSDK} on the main thread.
 */
public class LandingPageModule implements InitModule {

    @Override
    public void init(Application app) {
        LandingPageSDK.init(app);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
