/*
 * Coordinates downloads into the cache and tells observers how each one ends. startDownload marks
 * the URL pending, reserves a cache file through beginEdit and hands its path to the downloader.
 * The downloader's callbacks clear the pending mark, commit or abort the edit and notify
 * observers. resolve returns a cached path; on a miss it can first call a proxy service on the
 * store path and commit an entry when that returns 0.
 */
package app.ad.download;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadCacheManager {

    /**
     * Callbacks receive the URL given to startDownload and run on the notifying thread while this
     * manager's lock is held.
     */
    public interface Observer {
        /**
         * 下载成功
         */
        void onSuccess(String url);

        /**
         * 下载失败
         */
        void onFailure(String url);
    }

    /**
     * URLs with a download in flight; startDownload checks this list so the same URL is not
     * started twice.
     */
    public List<String> pending;
    public CacheStore store;
    public DownloadTask downloader;
    public CopyOnWriteArraySet<Observer> observers;

    public DownloadCacheManager(CacheStore cacheStore, DownloadTask downloader) {
        this.store = cacheStore;
        this.downloader = downloader;
        this.pending = new ArrayList<>();
        this.observers = new CopyOnWriteArraySet<>();
        // Registering here routes every completion and failure from the downloader back into this
        // manager.
        this.downloader.setListener(downloadListener);
    }

    /**
     * Returns the cached file path for url, or null. With syncRequest false this is just two store
     * reads. With it true, a miss first calls the proxy service on the store path, and on result 0
     * begins and immediately finishes an edit so the entry is committed before the final read.
     * Exceptions from that step are logged and fall through to the read.
     */
    public String resolve(String url, boolean syncRequest) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String ret = store.read(url);

        if (ret != null) {
            // 缓存已存在
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 165);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 250);
            Logger2.infoMessage(key, message);
            return ret;
        }

        if (syncRequest) {
            try {

                MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AdSdk.getApplication());
                int result = cacheService.b(store.getPath(url));

                if (result == 0) {
                    // 成功
                    Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 203));

                    // 创建并立即提交缓存条目
                    store.beginEdit(url);
                    store.finishEdit(url, true);

                } else {
                    // 失败
                    Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 68) + result);
                }

            } catch (Throwable t) {
                Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 8) + t.getMessage());
            }

        }
        // Reads again so an entry committed above is returned; otherwise the result is null.
        ret = store.read(url);
        return ret;

    }

    /**
     * Delegates with priority false; restart becomes the force flag.
     */
    public void requestDownload(String url, boolean restart) {
        startDownload(url, restart, false);
    }

    public synchronized void addObserver(Observer observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Runs on the shared work pool, so the caller returns at once; the proxy result is only
     * logged, with 0 treated as success, and observers are not told.
     */
    public final void download(final String url) {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AdSdk.getApplication());
                    String localPath = DownloadCacheManager.this.store.getPath(url);
                    int result = cacheService.a(localPath);

                    if (result == 0) {
                        // 成功
                        Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 137));


                    } else {
                        // 失败
                        Logger2.infoMessage(
                                HexDecryptUtils.decrypt(new byte[]{}, 70),
                                HexDecryptUtils.decrypt(new byte[]{}, 136) + result);
                    }

                } catch (Throwable t) {

                    Logger2.infoMessage(
                            Base64DecryptUtils.decrypt(new byte[]{}, 167),
                            HexDecryptUtils.decrypt(new byte[]{}, 175) + t.getMessage());


                }
            }
        });
    }

    /**
     * Clears pending before notifying so an observer may start the same URL again from its
     * callback. Success is reported only when finishEdit returns true; when isSuccess is false the
     * edit is still committed but download is skipped.
     */
    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onDownloadSuccess(String url, boolean isSuccess) {
            if (isSuccess) {
                download(url);
            }
            pending.remove(url);
            if (store.finishEdit(url, true)) {
                notifySuccess(url);
            } else {
                notifyFailure(url);

            }
        }

        @Override
        public void onDownloadFailed(String url, int errorCode) {
            pending.remove(url);
            store.finishEdit(url, false);
            notifyFailure(url);
        }
    };

    /**
     * Returns quietly for an empty or already-pending URL. Otherwise the URL stays pending until a
     * downloader callback arrives. If beginEdit gives no file path, for example when the cache is
     * unavailable or the key is already being edited, the mark is undone and failure is reported
     * at once.
     */
    public void startDownload(String url, boolean force, boolean priority) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (pending.contains(url)) {
            return;
        }
        pending.add(url);
        Object[] args = {};
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 127);
        Logger2.debugObjects(key, args);
        String entry = store.beginEdit(url);
        if (entry == null) {
            pending.remove(url);
            notifyFailure(url);
            return;
        }
        // entry is the cache file path the downloader should write into, later committed or
        // aborted by the callbacks.
        downloader.start(url, entry, force, priority);
    }

    /**
     * Null observers are skipped; iterating a CopyOnWriteArraySet walks a snapshot, so an observer
     * may remove itself during the loop.
     */
    public final synchronized void notifyFailure(String url) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 18);
        String value = key + url;
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224), value);
        for (Observer observer : observers) {
            if (observer == null) {
                continue;
            }
            observer.onFailure(url);
        }
    }

    public final synchronized void notifySuccess(String url) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 200);
        Object[] args = {};
        Logger2.debugObjects(key, args);
        for (Observer observer : observers) {
            if (observer == null) {
                continue;
            }
            observer.onSuccess(url);
        }
    }
}
