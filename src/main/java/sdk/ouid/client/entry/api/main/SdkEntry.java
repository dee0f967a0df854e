/*
 * Gates the public API on a one-time init call: init records in shared state whether the provider
 * reports support and marks the SDK initialized, and the other two methods throw a
 * RuntimeException until that has happened.
 */
package sdk.ouid.client.entry.api.main;

import android.content.Context;

import sdk.ouid.shared.config.state.store.SdkState;
import sdk.ouid.provider.OuidHelper;

public class SdkEntry {
    public static void init(Context context) {
        SdkState.appSdkState = OuidHelper.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isInitialized() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Despite its name, this returns the support flag captured at init, not the initialized
        // flag.
        return SdkState.appSdkState;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidHelper.getOuid(context.getApplicationContext());
    }
}
