/* Stand-in for androidx.core's ActivityCompat (an AAR, not served as a jar): handed on to the platform. */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
