/*
 * Deletes stored app data: the cache dir, the external cache, the files dir, two directories whose
 * paths are built around the package name, and any extra paths the caller passes. Every path goes
 * through deleteRecursively, and clearAll runs all of them in a fixed order.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner {

    public static void clearAppData(Context context) {
        // The path is a decoded prefix, then the package name, then a decoded suffix.
        deleteRecursively(new File(HexDecryptUtils.decrypt(new byte[]{}, 179) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 36)));
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals the decoded value;
        // otherwise nothing happens.
        if (Environment.getExternalStorageState().equals(Base64DecryptUtils.decrypt(new byte[]{}, 185)))
            deleteRecursively(context.getExternalCacheDir());
    }

    public static void clearSecondaryAppData(Context context) {
        deleteRecursively(new File(Base64DecryptUtils.decrypt(new byte[]{}, 8) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 243)));
    }

    /**
     * Extra paths are handled last, each through deletePath.
     */
    public static void clearAll(Context context, String... paths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearAppData(context);
        clearSecondaryAppData(context);
        clearFilesDir(context);
        for (String path : paths) {
            deletePath(path);
        }
    }

    public static void deleteRecursively(File dir) {
        // Only existing directories are processed, so a plain file or a missing path passed here
        // is left untouched.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 190) + child.getPath());
                try {
                    if (child.isDirectory()) {
                        // Depth-first: each subdirectory is emptied and removed before its parent.
                        deleteRecursively(child);
                    } else {
                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 224) + child.delete());
                    }
                } catch (Exception e) {
                    // An exception on one child is only logged, and the loop continues with the
                    // next child.
                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 234) + e.toString());
                }
            }
            // The directory itself is removed only after its children; the result of delete is not
            // checked.
            dir.delete();
        }
    }

    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void deletePath(String path) {
        deleteRecursively(new File(path));
    }
}
