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

    public List<String> pending;
    public CacheStore store;
    public DownloadTask downloader;
    public CopyOnWriteArraySet<Observer> observers;

    public DownloadCacheManager(CacheStore cacheStore, DownloadTask downloader) {
        this.store = cacheStore;
        this.downloader = downloader;
        this.pending = new ArrayList<>();
        this.observers = new CopyOnWriteArraySet<>();
        this.downloader.setListener(downloadListener);
    }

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
                int cacheService_ret = cacheService.b(store.getPath(url));

                if (cacheService_ret == 0) {
                    // 成功
                    Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 203));

                    // 创建并立即提交缓存条目
                    store.beginEdit(url);
                    store.finishEdit(url, true);

                } else {
                    // 失败
                    Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 68) + cacheService_ret);
                }

            } catch (Throwable t) {
                Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 8) + t.getMessage());
            }

        }
        ret = store.read(url);
        return ret;

    }

    public void requestDownload(String url, boolean restart) {
        startDownload(url, restart, false);
    }

    public synchronized void addObserver(Observer observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public final void download(final String url) {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AdSdk.getApplication());
                    CacheStore cacheStore = DownloadCacheManager.this.store;
                    String localPath = cacheStore.getPath(url);
                    int cacheService_ret = cacheService.a(localPath);

                    if (cacheService_ret == 0) {
                        // 成功
                        Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 137));


                    } else {
                        // 失败
                        Logger2.infoMessage(
                                HexDecryptUtils.decrypt(new byte[]{}, 70),
                                HexDecryptUtils.decrypt(new byte[]{}, 136) + cacheService_ret);
                    }

                } catch (Throwable t) {

                    Logger2.infoMessage(
                            Base64DecryptUtils.decrypt(new byte[]{}, 167),
                            HexDecryptUtils.decrypt(new byte[]{}, 175) + t.getMessage());


                }
            }
        });
    }

    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onDownloadSuccess(String obj, boolean isSuccess) {
            if (isSuccess) {
                download(obj);
            }
            pending.remove(obj);
            if (store.finishEdit(obj, true)) {
                notifySuccess(obj);
            } else {
                notifyFailure(obj);

            }
        }

        @Override
        public void onDownloadFailed(String obj, int errorCode) {
            pending.remove(obj);
            store.finishEdit(obj, false);
            notifyFailure(obj);
        }
    };

    public void startDownload(String url, boolean force, boolean priority) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (pending.contains(url)) {
            return;
        }
        pending.add(url);
        Object[] obj = {};
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 127);
        Logger2.debugObjects(key, obj);
        String entry = store.beginEdit(url);
        if (entry == null) {
            pending.remove(url);
            notifyFailure(url);
            return;
        }
        downloader.start(url, entry, force, priority);
    }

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
        Object[] obj = {};
        Logger2.debugObjects(key, obj);
        for (Observer observer : observers) {
            if (observer == null) {
                continue;
            }
            observer.onSuccess(url);
        }
    }
}
