/*
 * Holds the check for whether an ad's validation channel opened its target itself; PopupAdManager
 * calls isValid before launching the target on its own.
 */
package ad.common;

import android.content.Context;

/**
 * The app-validation channel an ad may name to open its target itself. This build has no such channel:
 * isValid answers false ("not opened"), and the caller falls back to its own launch.
 */
public class AdGlobalConfig {
    /**
     * The context is accepted but not kept, so the object holds no state.
     */
    public AdGlobalConfig(Context context) {
    }

    /** True when the validation channel opened the target itself. */
    public boolean isValid(String validation, String packageName, String deeplink) {
        return false;
    }
}
