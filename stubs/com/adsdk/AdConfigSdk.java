/*
 * Stands in for the ad SDK's config loader (outside code): there is no remote ad config to load, so a callback set
 * is told at once that the (empty) config has loaded.
 */
package com.adsdk;

public final class AdConfigSdk {
    private AdConfigSdk() {
    }

    public static void setConfigCallback(ConfigCallback callback) {
        callback.onLoaded();
    }

    public interface ConfigCallback {
        void onFailed(int code);

        void onLoaded();
    }
}
