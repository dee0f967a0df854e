/*
 * Two public static slots that start null: a CoreService for the spending total and a
 * PluginsListener for the result of the plugin check. Any code may assign or read them.
 */
package app.sdk.base.common.module;

import app.sdk.base.common.module.service.CoreService;

/** Optional modules of the pay controller; null when the module is not in the app. */
public final class AdModuleHolder {
    /** The account's spending total kept by a real-name/anti-addiction module. */
    public static CoreService coreService;
    /** Told after init whether a restricted pay provider (104/106/107/113) is present. */
    public static PluginsListener listener;

    private AdModuleHolder() {
    }

    /**
     * A single callback that receives one boolean from the plugin check.
     */
    public interface PluginsListener {
        void onPluginsChecked(boolean restricted);
    }
}
