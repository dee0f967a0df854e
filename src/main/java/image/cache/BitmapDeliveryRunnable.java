/*
 * Hands a decoded bitmap and its URL to a FileLoadTask's callback when run; FileLoadTask posts it
 * to the main handler, and any Throwable from the callback is caught and printed.
 */
package image.cache;

import android.graphics.Bitmap;

public class BitmapDeliveryRunnable implements Runnable {
    public final Bitmap bitmap;
    public final FileLoadTask fileLoadTask;

    public BitmapDeliveryRunnable(FileLoadTask fileLoadTask, Bitmap bitmap) {
        this.fileLoadTask = fileLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            fileLoadTask.callback.onSuccess(fileLoadTask.url, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
