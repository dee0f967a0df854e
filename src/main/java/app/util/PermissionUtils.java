package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Determines whether or not the device allows for run-time permissions by checking the SDK
     * version.
     *
     * @return {@code true} if so; {@code false} otherwise
     */
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns {@code true} if any permission requested in the application's manifest contains
     * the given string; {@code false} otherwise.
     *
     * @param context    the context to use to access package information
     * @param permission the permission to look for
     * @return {@code true} if so; {@code false} otherwise
     */
    public static boolean hasDeclaredPermission(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            for (String perm : permissions) {
                // Substring match against each requested permission
                if (perm.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Returns {@code true} if the application has been granted the given permission.
     *
     * @param context    the context to use for permission checking
     * @param permission the permission to test
     * @return {@code true} if so; {@code false} otherwise
     */
    public static boolean hasPermission(Context context, String permission) {
        // The permission scheme varies according to API version
        if (isAtLeastMarshmallow()) {
            // Run-time permission schemes were added in Marshmallow
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Before Marshmallow, ask the package manager whether the permission is granted
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            return packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns {@code true} if the application has been granted all of the specified permissions.
     *
     * @param context     the context to use for permission checking
     * @param permissions the array of permissions to test
     * @return {@code true} if so; {@code false} otherwise
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity context, String... permissions) {
        if (permissions != null) {
            if (permissions.length > 0) {
                try {
                    ActivityCompat.requestPermissions(context, permissions, 1);
                } catch (Exception ignored) {
                }
            }
        }
    }

}
