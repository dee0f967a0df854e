/*
 * Declares one application setup hook that reports success as a boolean.
 */
package app.analytics;

import android.app.Application;

public abstract class AppInitializer {

    public abstract boolean initApp(Application application);

}
