/*
 * Returns a new DefaultAppLauncher as the AppLauncher on each call.
 */
package app.launch2;

public class LauncherFactory {
    public static AppLauncher create() {
        return new DefaultAppLauncher();
    }
}
