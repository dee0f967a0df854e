/*
 * Returns absolute paths of app-private directories, creating them when missing: one named by the
 * caller under the internal files directory, and one fixed-name folder under the app's external
 * files directory.
 */
package app.ads.core;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

public final class StorageDirs {
    public static String getInternalDir(final Context context, String dirName) {
        File file = new File(context.getFilesDir(), dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    public static String getExternalDir(final Context context) {
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath(),
                Base64DecryptUtils.decrypt(new byte[]{
                }, 205));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
