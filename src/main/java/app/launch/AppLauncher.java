/*
 * Starts another installed app through the launch intent that the package manager reports for its
 * package name, and returns whether the start succeeded.
 */
package app.launch;

import app.landing.launch.AppLog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {

    /**
     * Returns false when the package has no launch intent or when the lookup or start throws; the
     * exception is logged, not rethrown.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (null != launchIntent) {
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            AppLog.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 195),
                    HexDecryptUtils.decrypt(new byte[]{}, 40), e);
        }
        return false;
    }

}
