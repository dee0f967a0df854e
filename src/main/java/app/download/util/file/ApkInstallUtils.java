/*
 * Gives static, stateless checks on a downloaded file, each building on the last: a non-empty path
 * naming a regular file, then a non-zero length, then a four-byte ZIP header. writeLog creates an
 * empty marker file.
 */
package app.download.util.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Checks of downloaded files, and the marker file written once an ad's app is installed.
 */
public class ApkInstallUtils {
    /** The path names an existing file. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The path names an existing, non-empty file. */
    public static boolean isFileAvailable(String path) {
        return isValidPath(path) && new File(path).length() > 0;
    }

    /** The path names a non-empty file that starts with a ZIP header, as an APK does. */
    public static boolean isValidApk(String path) {
        if (!isFileAvailable(path)) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // The read must fill all four bytes, so a file shorter than four bytes or any I/O
            // error gives false rather than an exception.
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (Exception e) {
            return false;
        }
    }

    /** Creates the file at the path (and its folder). */
    public static void writeLog(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // createNewFile leaves an existing file untouched, so repeat calls change nothing, and
            // any failure is swallowed without a signal to the caller.
            file.createNewFile();
        } catch (Exception ignored) {
        }
    }
}
