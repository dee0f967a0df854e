/*
 * Loads a bitmap from the file path that ImageCache records for a URL and reports the result to a
 * single callback on the main thread. loadFromDisk creates the task and hands it to TaskExecutor,
 * so execute runs away from the caller's thread. A decoded bitmap goes back through
 * BitmapDeliveryRunnable, while a missing file or a Throwable during decoding goes through
 * postError. The callback is called directly, not through ImageCache's pending set.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.messaging.sdk.lib.task.BaseTask;
import app.util.AppLog;
import app.util.HandlerUtils;

import java.io.File;

/**
 * 文件加载任务
 */
public class FileLoadTask extends BaseTask {
    /**
     * The key into ImageCache's map of URLs to cached file paths; it is also passed back to the
     * callback.
     */
    public final String url;
    public final ImageCache.LoadCallback callback;
    public final ImageCache imageCache;

    public FileLoadTask(ImageCache imageCache, String url, ImageCache.LoadCallback callback) {
        this.imageCache = imageCache;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // load the image from file cache
        File file = new File(ImageCache.getMemoryCache(imageCache).get(url));
        // A map entry can outlive the file it points to, so the file's existence is checked before
        // decoding; without the file the callback gets an error.
        if (file.exists()) {
            try {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 18) + ImageCache.getMemoryCache(imageCache).get(url));
                Bitmap bitmap = BitmapFactory.decodeFile(ImageCache.getMemoryCache(imageCache).get(url));
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 53) + String.valueOf(bitmap == null));
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 109) + bitmap.getByteCount() + Base64DecryptUtils.decrypt(new byte[]{}, 104) + ImageCache.formatFileSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    // Only a non-null bitmap is posted, so onSuccess always runs on the main
                    // handler's thread.
                    HandlerUtils.getMainHandler().post(new BitmapDeliveryRunnable(this, bitmap));
                }
            } catch (Throwable e) {
                // A Throwable from decoding or logging becomes an error callback instead of
                // escaping the executor.
                postError(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                e.printStackTrace();
            }
        } else {
            postError(HexDecryptUtils.decrypt(new byte[]{}, 38));
        }
    }

    /** The error reaches the callback on the main thread, as a loaded bitmap does. */
    public final void postError(final String error) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(url, error);
            }
        });
    }
}
