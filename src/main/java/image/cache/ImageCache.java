/*
 * Loads bitmaps by URL. It downloads them with OkHttp, stores the bytes in an app-private
 * directory and keeps each URL's file path in an LruCache. loadImage takes one of three paths: a
 * cached file that still decodes is read by a FileLoadTask, a URL that is already downloading gets
 * the callback added to its pending set, and any other URL registers a pending set before its
 * request is enqueued. The HTTP callback either downsamples and recompresses a large image or
 * saves a small response unchanged. It then sends the bitmap or an error to every pending callback
 * on the main handler and removes the pending entry. Several static helpers only forward to
 * instance members.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import app.messaging.base.Singleton;
import app.task.TaskExecutor;
import app.util.AppLog;
import app.util.DigestUtils;
import app.util.HandlerUtils;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends Singleton {
    public OkHttpClient httpClient;
    /**
     * Maps a URL to the absolute path of its cached file, not to bitmap data. LruCache's default
     * entry size is one, so the limit of 500 counts entries. Entries are added only after
     * writeToDisk succeeds.
     */
    public LruCache<String, String> memoryCache;
    /**
     * Maps each URL being downloaded to the callbacks waiting for it. The entry exists from
     * enqueue until notifyCallbacks or deliverError removes it, and while it exists, later
     * loadImage calls for the URL wait instead of downloading again.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks;

    /**
     * Receives the outcome of a load. Results are posted to the main handler, except the error
     * that loadFromDisk reports at once when no path is recorded.
     */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);
        void onError(String url, String error);
    }

    @Deprecated
    public ImageCache() {
        this.httpClient = new OkHttpClient();
        this.memoryCache = new LruCache<String, String>(500);
        this.pendingCallbacks = new ConcurrentHashMap<>();
        new LruCache<String, String>(500);
    }

    /**
     * Compiles the pattern on every call and returns true if any part of the path matches, not
     * only the whole string; loadImage uses it to decide whether the last path segment is
     * URL-encoded.
     */
    public boolean isUrl(String path) {
        String regex = HexDecryptUtils.decrypt(new byte[]{}, 22);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }

    public static ImageCache getImageCache() {
        return (ImageCache) Singleton.getInstance(ImageCache.class);
    }

    public static String sizeToString(long size) {
        return formatFileSize(size);
    }

    /**
     * Accessors like this one let FileLoadTask and the anonymous HTTP callback reach instance
     * state through static calls.
     */
    public static LruCache<String, String> getMemoryCache(ImageCache imageCache) {
        return imageCache.memoryCache;
    }

    public static ConcurrentHashMap<String, Set<LoadCallback>> getPendingCallbacks(ImageCache imageCache) {
        return imageCache.pendingCallbacks;
    }

    public static void notifyError(ImageCache imageCache, String url, String error) {
        imageCache.deliverError(url, error);
    }

    public static Bitmap compressAndCache(ImageCache imageCache, Context context, int quality, String url, Bitmap bitmap) {
        return imageCache.compressAndSave(context, quality, url, bitmap);
    }

    // check if the image has a cached file that can still be decoded
    public final boolean isCached(String url) {
        // A recorded path is not enough: the file is fully decoded, so a deleted or unreadable
        // file makes the URL count as not cached, and it is downloaded again.
        return memoryCache.get(url) != null && BitmapFactory.decodeFile(memoryCache.get(url)) != null ? true : false;
    }

    /**
     * Removing the entry lets the next loadImage call for this URL start a new download.
     */
    public final void removeCallbacks(String url) {
        pendingCallbacks.remove(url);
    }

    public void loadImage(Context context, String url, LoadCallback callback) {
        // The disk check comes first, so a URL whose file still decodes never joins a pending
        // download.
        if (isCached(url)) {
            String message;
            // load the image from file cache
            message = HexDecryptUtils.decrypt(new byte[]{}, 31) + url;
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 176), message);
            loadFromDisk(url, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 207) + url;
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 211), message);
            // The callback joins the set that the running download will notify, so one request
            // serves every caller for the URL.
            Set<LoadCallback> callbacks = pendingCallbacks.get(url);
            if(callbacks == null){
                callbacks = new HashSet<>();
            }
            callbacks.add(callback);
            // return; skip loading
        } else {
            // load from network
            try {
                // Only the request uses the rewritten string; the original url stays the key for
                // the map, the pending set and the callbacks.
                String nurl = url;
                // check special chars in the file path
                int sub = nurl.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 44)) + 1;
                if(sub > 0){
                    String fileName = nurl.substring(sub);
                    if(isUrl(fileName)){
                        // Only the file name is encoded; scheme, host and directories stay as they
                        // are.
                        fileName = URLEncoder.encode(fileName, Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    }
                    nurl = nurl.substring(0, sub) + fileName;
                }
                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(nurl);
                Request request = builder.build();
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 134) + url);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 179) + nurl);

                // The pending set is registered before the request is enqueued, so a second call
                // for this URL that arrives while the request runs joins it instead of starting
                // another download.
                HashSet<LoadCallback> callbacks = new HashSet<>();
                callbacks.add(callback);
                pendingCallbacks.put(url, callbacks);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches every waiting callback through deliverError,
                        // which also clears the pending entry.
                        String err = HexDecryptUtils.decrypt(new byte[]{}, 230) + e.getMessage();
                        notifyError(ImageCache.this, url, err);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // 81920 bytes is 80 KB, the same target that compressAndSave aims for.
                            int divisor = 81920;
                            byte[] bytes = response.body().bytes();
                            // size is negative only for bodies under 80 KB: 50,000 / 81920 - 1 =
                            // -1, while 200,000 / 81920 - 1 = 1.
                            int size = bytes.length / divisor - 1;
                            BitmapFactory.Options o = new BitmapFactory.Options();
                            o.inJustDecodeBounds = true;
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            // With inJustDecodeBounds set, this pass only fills outWidth and
                            // outHeight, which computeSampleSize needs; no pixels are allocated.
                            BitmapFactory.decodeStream(inputStream, null, o);
                            inputStream.close();
                            // Asks for a sample size that keeps the decoded image at or under
                            // 262144 pixels. For example, 2000x1500 gives ceil(sqrt(3,000,000 /
                            // 262144)) = 4, so the image decodes at 500x375.
                            int scale = computeSampleSize(o, -1, 262144);
                            o.inSampleSize = scale;
                            if(scale > 1){
                                // With downsampling, the size estimate is recomputed for the
                                // smaller image. It only decides whether the sample size is
                                // logged, because any scale of 2 or more already takes the
                                // large-image branch.
                                size = bytes.length / (scale * scale)/divisor - 1;
                            }
                            String malert = HexDecryptUtils.decrypt(new byte[]{}, 202);
                            AppLog.debugMessage(malert, Base64DecryptUtils.decrypt(new byte[]{}, 166) + formatFileSize(bytes.length));
                            if(size > 1){
                                String msize = HexDecryptUtils.decrypt(new byte[]{}, 64);
                                AppLog.debugMessage(msize, HexDecryptUtils.decrypt(new byte[]{}, 154) + o.inSampleSize);
                            }

                            o.inJustDecodeBounds = false;
                            Bitmap bitmap = null;


                            // Bodies of 80 KB or more, and images that need downsampling, are
                            // decoded at the sample size and recompressed to disk; smaller bodies
                            // are saved byte for byte.
                            if (scale >= 2 || size >= 0) {
                                // handle large response body
                                ByteArrayInputStream inputStream2 = new ByteArrayInputStream(bytes);
                                bitmap = BitmapFactory.decodeStream(inputStream2, null, o);
                                inputStream2.close();
                                if (bitmap != null) {
                                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 236));
                                    // The file is written before the callbacks are notified,
                                    // because notifyCallbacks recycles this bitmap after handing
                                    // out copies.
                                    compressAndSave(context, 90, url, bitmap);
                                    notifyBitmapLoaded(ImageCache.this, url, bitmap);
                                    return;
                                }
                            } else {
                                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 172));
                                // The raw body is stored unchanged, so the cached file keeps the
                                // server's format and quality.
                                saveBytes(ImageCache.this, context, url, bytes);
                                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 156) + memoryCache.get(url));
                                File file = new File(memoryCache.get(url));
                                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 182), file.exists() + HexDecryptUtils.decrypt(new byte[]{}, 66) + memoryCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 30)+ file.getTotalSpace());
                                // Decoding the written file checks what was stored; when that
                                // fails, decodeBitmap is called on the bytes.
                                Bitmap ob = BitmapFactory.decodeFile(memoryCache.get(url));
                                if(ob == null){
                                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 12));
                                    decodeBitmap(bytes);
                                }
                                ByteArrayInputStream inputStream3 = new ByteArrayInputStream(bytes);
                                // The callbacks get a bitmap decoded from the in-memory bytes, not
                                // from the file.
                                bitmap = BitmapFactory.decodeStream(inputStream3);
                                inputStream3.close();
                                if(bitmap != null){
                                    notifyBitmapLoaded(ImageCache.this, url, bitmap);
                                    return;
                                } else {
                                    // As a last resort, Glide loads the URL itself. get blocks
                                    // this OkHttp callback thread until Glide finishes or fails,
                                    // and a failure leaves targetBitmap null.
                                    Future futureTarget = Glide.with(context)
                                            .asBitmap()
                                            .load(url)
                                            .submit();
                                    Bitmap targetBitmap = null;
                                    try {
                                        targetBitmap = (Bitmap) futureTarget.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    if (targetBitmap != null) {
                                        notifyBitmapLoaded(ImageCache.this, url, targetBitmap);
                                        return;
                                    }
                                }
                            }
                            // Reached only when every decode attempt returned null.
                            notifyError(ImageCache.this, url, Base64DecryptUtils.decrypt(new byte[]{}, 89));
                        }catch (Throwable e){
                            e.printStackTrace();
                            // Any Throwable while reading or decoding becomes an error for all
                            // waiting callbacks.
                            notifyError(ImageCache.this, url, Base64DecryptUtils.decrypt(new byte[]{}, 222) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                // Covers errors raised before the request is enqueued, such as an invalid URL from
                // Request.Builder or an encoding failure.
                deliverError(url, HexDecryptUtils.decrypt(new byte[]{}, 137) + e.getMessage());
            }
        }
    }

    // 加载文件缓存
    public final void loadFromDisk(String url, LoadCallback callback) {
        // A path must be recorded for the URL; otherwise the error is reported at once on the
        // calling thread instead of being posted.
        if(memoryCache !=null && memoryCache.get(url) != null){
            // Decoding runs on the executor, so file IO does not block the caller's thread.
            TaskExecutor.getInstance().execute(new FileLoadTask(this, url, callback));
        } else {
            callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 118));
        }
    }

    public static void notifyBitmapLoaded(ImageCache imageCache, String url, Bitmap bitmap) {
        imageCache.notifyCallbacks(url, bitmap);
    }

    public final void cleanCache(File dir){
        // A missing directory is created and there is nothing to clean.
        if(!dir.exists()){
            dir.mkdirs();
            return;
        }
        // When the map has no entries, no file in the directory can be reached through it, so
        // every file there is deleted; once any entry exists, nothing is removed.
        if(memoryCache.size() == 0){
            File[] cacheFiles = dir.listFiles();
            if(cacheFiles != null && cacheFiles.length > 0){
                for (File cacheFile : cacheFiles) {
                    cacheFile.delete();
                }
            }
        }
    }

    public final void writeToDisk(Context context, String url, byte[] bytes) {
        // Every write first goes through cleanCache for this directory, which empties it only
        // while the map has no entries.
        File cacheDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 41), Context.MODE_PRIVATE);
        cleanCache(cacheDir);
        try {
            // The file name is derived from the URL, so a later download of the same URL
            // overwrites its file.
            String fileName = DigestUtils.hashHex(url);
            File cachedFile = new File(cacheDir.getAbsolutePath(), fileName);
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 32) + cachedFile.getAbsolutePath());
            FileOutputStream out = new FileOutputStream(cachedFile);
            out.write(bytes);
            String state = HexDecryptUtils.decrypt(new byte[]{}, 102);
            AppLog.debugMessage(state, Base64DecryptUtils.decrypt(new byte[]{}, 137) + formatFileSize(cachedFile.length()));
            out.flush();
            out.close();
            // The path is recorded only after the bytes are written and the stream is closed; on
            // IOException no entry is added, and isCached stays false for the URL.
            memoryCache.put(url, cachedFile.getAbsolutePath());
        } catch (IOException e) {
            String err = Base64DecryptUtils.decrypt(new byte[]{}, 162) + e.getMessage();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 100), err);
        }
    }

    public final void notifyCallbacks(String url, Bitmap bitmap) {
        // Nothing is posted without a pending entry, so a URL that nobody is waiting for gets no
        // delivery.
        if (pendingCallbacks.containsKey(url)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read again on the main thread, so callbacks added after posting
                    // but before this runs are included.
                    Set<LoadCallback> callbacks = pendingCallbacks.get(url);
                    if(callbacks != null && callbacks.size()>0){
                        for (LoadCallback cb : callbacks) {
                            try {
                                // Each callback gets its own mutable RGB_565 copy, which lets the
                                // shared bitmap be recycled after all callbacks have run.
                                Bitmap temp = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (temp != null) {
                                    cb.onSuccess(url, temp);
                                } else {
                                    cb.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 103));
                                }
                            } catch (Exception e) {
                                // An exception from copying or from onSuccess becomes onError for
                                // that callback only, and the loop continues with the rest.
                                cb.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 68));
                            }
                        }
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Removing the entry lets the next loadImage call for this URL choose again
                    // between disk and network.
                    removePending(ImageCache.this, url);
                }
            });
        }
    }

    public static void removePending(ImageCache imageCache, String url) {
        imageCache.removeCallbacks(url);
    }

    /**
     * Compress the bitmap, aiming at 80KB, and save it to disk.
     */
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // totalQuality drops by 5 per pass. The buffer starts empty, so with quality 90 only
            // the second clause of the loop condition holds, and that forces the first pass.
            int totalQuality = quality;
            if (!bitmap.hasAlpha()) {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 30));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // With quality 90: compress at 90, then quality becomes 85. While the output
                // exceeds 80 KB it compresses again at 85, 80 and so on. It stops once the output
                // fits in 80 KB or after the pass at 10 leaves totalQuality at 5, so the buffer
                // holds the last pass's output.
                while (baos.toByteArray().length > 80 * 1024 && totalQuality > 5 || totalQuality == 90) {
                    baos.reset();
                    bitmap.compress(format, totalQuality, baos);
                    totalQuality -= 5;
                }
            } else {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 191));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so quality has no effect here, and the size is reduced by
                // downsampling instead.
                bitmap.compress(format, totalQuality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 24) + formatFileSize(baos.toByteArray().length));
                    // compute inSampleSize by original bitmap size
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; // 只读取图片尺寸
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    // The sample size targets 65536 pixels. For example, 1024x768 gives
                    // ceil(sqrt(786432 / 65536)) = ceil(3.46) = 4, so the image decodes at
                    // 256x192.
                    options.inSampleSize = computeSampleSize(options, -1, 64 * 1024);
                    // decode the bitmap
                    options.inJustDecodeBounds = false; // 读取图片内容
                    // RGB_565 stores no alpha, so the smaller bitmap does not keep the original's
                    // transparency.
                    options.inPreferredConfig = Bitmap.Config.RGB_565; // 使用RGB_565配置
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    baos.reset();
                    // The returned bitmap is this downsampled one, not the bitmap passed in.
                    bitmap.compress(format, totalQuality, baos);
                }
            }
            // The JPEG or PNG bytes are written whether or not they reached 80 KB.
            writeToDisk(context, url, baos.toByteArray());
            baos.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static void saveBytes(ImageCache imageCache, Context context, String url, byte[] bytes) {
        imageCache.writeToDisk(context, url, bytes);
    }

    /**
     * Decodes the bytes at full size and returns the bitmap, or null if they are not an image. The
     * SoftReference is read while ob still holds the bitmap, so the same object comes back.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        Bitmap ob = BitmapFactory.decodeStream(inputStream, null, options);
        SoftReference softReference = new SoftReference(ob);
        Bitmap bitmap = (Bitmap) softReference.get();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public final void deliverError(String url, String error) {
        // Like notifyCallbacks, it posts to the main handler only when someone is waiting, sends
        // the same message to each callback and then removes the entry.
        if (pendingCallbacks.containsKey(url)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> callbacks = pendingCallbacks.get(url);
                    if(callbacks != null && callbacks.size()>0){
                        for (LoadCallback cb : callbacks) { cb.onError(url, error); }
                        callbacks.clear();
                    }
                    removePending(ImageCache.this, url);
                }
            });
        }
    }

    /**
     * When requestedWidth is -1, the width bound is fixed at 128 and requestedHeight acts as a
     * pixel budget, so the result is ceil(sqrt(pixels / requestedHeight)); both callers pass -1
     * this way.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        double originalWidth = options.outWidth;
        double originalHeight = options.outHeight;
        int log2WidthFactor = requestedHeight == -1 ? 1 : (int) Math.ceil(Math.sqrt(originalWidth * originalHeight / requestedHeight));
        int powOfTwoWidthFactor = requestedWidth == -1 ? 128 : (int) Math.min(Math.floor(originalWidth / requestedWidth), Math.floor(originalHeight / requestedWidth));
        // The lower bound wins whenever it exceeds the width bound, which with requestedWidth -1
        // means more than 128.
        if (powOfTwoWidthFactor < log2WidthFactor) {
            return log2WidthFactor;
        }
        if (requestedHeight == -1 && requestedWidth == -1) {
            return 1;
        }
        if (requestedWidth == -1) {
            return log2WidthFactor;
        }
        return powOfTwoWidthFactor;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        int value = calculateInSampleSize(options, requestedWidth, requestedHeight);
        int roundedSize;
        // Values up to 8 round up to a power of two: 3 becomes 4 and 5 becomes 8. Larger values
        // round up to a multiple of 8: 10 becomes 16 and 17 becomes 24.
        if (value <= 8) {
            // smallest power of two not below the value
            roundedSize = 1;
            while (roundedSize < value) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (value + 7) / 8 * 8;
        }
        return roundedSize;
    }


    public static String formatFileSize(long sizeInBytes) {
        DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        String defaultSize = HexDecryptUtils.decrypt(new byte[]{}, 200);
        // Zero returns a fixed string instead of a formatted number.
        if (sizeInBytes == 0) {
            return defaultSize;
        }
        String formattedSize;
        // Each tier divides by another 1024 and appends that tier's unit; for example, 1536 bytes
        // falls in the second tier and is formatted from 1.5. The int product 1024 * 1024 * 1024
        // still fits in an int, so the comparisons are exact.
        if (sizeInBytes < 1024) {
            formattedSize = df.format((double)sizeInBytes) + HexDecryptUtils.decrypt(new byte[]{}, 9);
        } else if (sizeInBytes < 1024 * 1024) {
            formattedSize = df.format(sizeInBytes / 1024.0) + HexDecryptUtils.decrypt(new byte[]{}, 189);
        } else if (sizeInBytes < 1024 * 1024 * 1024) {
            formattedSize = df.format(sizeInBytes / (1024.0 * 1024)) + HexDecryptUtils.decrypt(new byte[]{}, 156);
        } else {
            formattedSize = df.format(sizeInBytes / (1024.0 * 1024 * 1024)) + Base64DecryptUtils.decrypt(new byte[]{}, 179);
        }
        return formattedSize;
    }

}
