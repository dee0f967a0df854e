/*
 * Static pass-throughs that get the SdkManager singleton for the given context and forward support
 * and identifier requests to it.
 */
package sdk.ouid.provider;

import android.content.Context;

public class OuidHelper {
    public static boolean isSupported(Context context) {
        return SdkManager.getInstance(context).isSupported();
    }

    public static String getOuid(Context context) {
        return SdkManager.getInstance(context).getOuid();
    }
}
