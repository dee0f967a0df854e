/* Stand-in for androidx.core's ContextCompat (an AAR, not served as a jar): handed on to the platform. */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
