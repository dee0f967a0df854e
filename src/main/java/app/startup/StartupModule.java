package app.startup;

import android.content.Context;

public abstract class StartupModule {

    /**
     * Called once the module has been instantiated. A module that returns {@code true}
     * is kept in the manager's list of loaded modules.
     *
     * @param app the application context
     * @return {@code true} to keep the module, {@code false} to drop it
     */
    public abstract boolean shouldInit(Context app);
}
