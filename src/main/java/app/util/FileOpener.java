/*
 * Launches an activity for a local file, building the intent by platform level. From API 24 it
 * shares the file through a FileProvider content URI with a read grant; below that it passes a
 * plain file URI with its own action and type. A null file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileOpener {

    public static void openFile(Context context, File file) {
        if (file != null) {

            Intent intent;
            Uri data;
            String type;

            // From API 24 a plain file URI handed to another app causes a FileUriExposedException,
            // so this branch uses a content URI instead.
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiver read the
                // content URI. setFlags replaces every flag, so NEW_TASK must be added after it
                // with addFlags.
                intent.setFlags(1);
                // The authority is the package name plus a suffix. getUriForFile throws if no
                // FileProvider is declared with that authority or if the file lies outside its
                // configured paths.
                data = FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 134), file);
                type = Base64DecryptUtils.decrypt(new byte[]{}, 33);
            } else {
                intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 61));
                data = Uri.fromFile(file);
                type = HexDecryptUtils.decrypt(new byte[]{}, 179);
            }

            intent.setDataAndType(data, type);
            // NEW_TASK is needed when the context is not an Activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
