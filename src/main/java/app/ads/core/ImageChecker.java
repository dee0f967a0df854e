/*
 * Decides whether a path is an image by decoding only its header and matching the reported MIME
 * type against IMAGE_MIME_TYPES.
 */
package app.ads.core;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageChecker {
    public static final String[] IMAGE_MIME_TYPES = {};

    public static boolean isImageFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType without allocating pixels; an unreadable file
        // leaves it null, which matches no non-null entry.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        String[] arr = IMAGE_MIME_TYPES;
        for (String str : arr) {
            if (TextUtils.equals(options.outMimeType, str)) {
                return true;
            }
        }
        return false;
    }
}
