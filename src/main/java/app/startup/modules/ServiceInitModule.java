package app.startup.modules;

import android.app.Application;

import ad.install.PopupAdManager;

/**
 * Starts the {@link PopupAdManager} queue on the main thread.
 */
public class ServiceInitModule implements InitModule {

    @Override
    public void init(Application app) {
        PopupAdManager.getInstance().startQueue();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
