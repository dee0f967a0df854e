package app.sdk.base.core.module.impl;

/** A module told when GameSdk's init has run (GameSdk's sdkInitializer slot). */
public interface SdkInitializer {
    void onSdkInit();
}
