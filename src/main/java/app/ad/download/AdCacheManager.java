/*
 * Lazily builds one process-wide cache manager: init resolves an internal storage directory, opens
 * a disk cache capped at 200 MiB there and pairs it with an AdDownloader. getInstance returns that
 * object and is null until init has run.
 */
package app.ad.download;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.StorageDirs;

import java.io.File;

public class AdCacheManager extends DownloadCacheManager {

    public static volatile AdCacheManager instance;

    public AdCacheManager(CacheStore store, DownloadTask downloadTask) {

        super(store, downloadTask);
    }

    public static void init(Context context) {

        if (instance == null) {

            synchronized (AdCacheManager.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // outer check from opening two caches over one directory.
                if (instance == null) {
                    String dirName =  HexDecryptUtils.decrypt(new byte[] { }, 113);
                    String cacheDir = StorageDirs.getInternalDir(context, dirName);
                    // 200 * 1024 * 1024 is 209,715,200 bytes, which fits in int before it widens
                    // to long.
                    long MAX_CAPACITY = 200 * 1024 * 1024;
                    DiskCacheStore store = DiskCacheStore.open(cacheDir, MAX_CAPACITY);
                    AdDownloader adDownloader = new AdDownloader(context);
                    instance = new AdCacheManager(store, adDownloader);
                }
            }
        }
    }

    public static AdCacheManager getInstance() {

        return instance;
    }
}
