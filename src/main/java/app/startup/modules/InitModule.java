package app.startup.modules;

import android.app.Application;

/**
 * A unit of start-up work run with the application.
 */
public interface InitModule {
    void init(Application app);
    boolean runOnMainThread();
}
