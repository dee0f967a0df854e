/*
 * Two public static flags, both false until something sets them.
 */
package sdk.ouid.shared.config.state.store;

/** The open-id entry's state: initialised, and whether the device supports the open id. */
public class SdkState {
    public static boolean appSdkState = false;
    public static boolean initialized = false;
}
