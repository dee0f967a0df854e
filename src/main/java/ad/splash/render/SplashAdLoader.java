/*
 * Requests one splash ad for a slot code, makes sure its image is stored locally, and then hands
 * the ad to a renderer inside the caller's container. loadAd clears the container, stores the
 * listener and starts a request whose callback re-posts every result to the main thread.
 * handleAdList takes the first ad, and prepareImage either uses an already cached image at once or
 * registers an ImageLoadCallback and starts a download. handleAdLoaded notifies the listener
 * before rendering, while failures at each stage go through reportError to the stored listener.
 * The container, listener and pending image callback are shared fields that loadAd sets and
 * destroy releases.
 */
package ad.splash.render;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdLoadCallback;
import app.ad.download.AdCacheManager;
import app.ad.download.DownloadCacheManager;
import app.ad.json.AdInfo;
import app.ad.listener.AdLoader;
import app.ads.core.Logger2;
import app.util.MainThreadRunner;
import app.error.AdErrorInfo;

import java.util.List;

/**
 * 开屏广告：请求广告，并展示
 */
public class SplashAdLoader {

    
    
    /**
     * Draws the prepared ad into container; destroy releases it.
     */
    public SplashAdRenderer adShower = new SplashAdRenderer();
    public ViewGroup container;
    // 广告监听
    public SplashAd.SplashAdListener listener;
    // 图片缓存管理器
    public DownloadCacheManager imageCache = AdCacheManager.getInstance();
    // 图片预载完成的回调
    public ImageLoadCallback imageCallback;

    /**
     * 分发错误事件
     */
    public final void reportError(final AdErrorInfo errorInfo) {
        String brief = HexDecryptUtils.decrypt(new byte[]{}, 169) + errorInfo.getErrorCode() +
                HexDecryptUtils.decrypt(new byte[]{}, 130) + errorInfo.getErrorMessage();
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 46), brief);
        // The listener is null before loadAd runs or when the caller passed none; then the error
        // is only logged.
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * 请求开屏广告
     */
    public void loadAd(final ViewGroup container, String code, SplashAd.SplashAdListener listener) {
        Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 125), new Object[0]);
        this.container = container;

        // 在主线程中把当前容器中已有的View移除掉
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // View changes happen on the main thread, so whatever the container held before is
                // cleared there ahead of the new ad.
                SplashAdLoader.this.container.removeAllViews();
            }
        });

        // 注意保存监听器到当前类中
        this.listener = listener;
        // The slot code travels in url, with status 1 and message "0"; each result below is
        // re-posted to the main thread so listener and view calls run there.
        AdInfo adInfo = new AdInfo();
        adInfo.status = 1;
        adInfo.url = code;
        adInfo.message = String.valueOf(0);
        adInfo.errorListener = new AdLoadCallback() {
            @Override
            public void onError(final AdErrorInfo errorInfo) {
                String brief = HexDecryptUtils.decrypt(new byte[]{}, 210) + errorInfo.getErrorCode();
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 241), brief);
                MainThreadRunner.runOnMainThread(new Runnable() { public void run() { reportError(errorInfo); } });
            }

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 251),
                        Base64DecryptUtils.decrypt(new byte[]{}, 45));
                MainThreadRunner.runOnMainThread(new Runnable() { public void run() { handleAdList(ads); } });
            }
        };
        // Returns without waiting; results arrive only through errorListener above.
        AdLoader.getInstance().onAdLoaded(adInfo);
    }

    /**
     * 处理解析完成的广告列表
     */
    public final void handleAdList(final List<BaseAdInfo> ads) {
        AdErrorInfo errorInfo = null;
        // Only the first ad is used: a null or empty list, or a null first entry, becomes
        // ERROR_2001. With three ads, ads.get(0) is prepared and the other two are ignored.
        if (ads != null && ads.size() > 0) {
            BaseAdInfo adInfo = ads.get(0);
            if (adInfo != null) {
                prepareImage(adInfo);
            } else {
                errorInfo = new AdErrorInfo(MimoAdError.ERROR_2001);
            }

        } else {
            errorInfo = new AdErrorInfo(MimoAdError.ERROR_2001);
        }
        if (errorInfo != null) {
            reportError(errorInfo);
        }
    }

    /**
     * 处理广告解析失败事件
     */
    public final void handleError(final AdErrorInfo errorInfo) {
        reportError(errorInfo);
    }

    /**
     * 处理广告解析成功事件
     */
    public final void handleAdLoaded(BaseAdInfo adInfo) {
        // The listener hears onAdLoaded before the renderer receives the ad along with the same
        // listener.
        if (listener != null) {
            listener.onAdLoaded();
        }

        // 交给渲染器展示广告内容
        adShower.showAd(adInfo, container, listener);
    }

    /**
     * 销毁对象
     */
    public void destroy() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 19));
        // Detaching the pending callback keeps a later download result from reaching this loader
        // after destroy.
        if (adShower != null) {
            adShower.destroy();
        }
        if (imageCallback != null) {
            imageCache.removeObserver(imageCallback);
            imageCallback = null;
        }
    }

    public final void prepareImage(final BaseAdInfo adInfo) {
        String image = adInfo.getAssetImageUrl();
        // A non-empty path means the image is already cached, so the ad is shown at once with no
        // download.
        String localFile = imageCache.resolve(image, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localFile)) {
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 38), new Object[0]);
            adInfo.setImgLocalPath(localFile);
            handleAdLoaded(adInfo);
        } else {
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 105), new Object[0]);
            // 添加广告内容监听器
            imageCallback = new ImageLoadCallback(adInfo);
            imageCache.addObserver(imageCallback);
            imageCache.requestDownload(image, adInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * 资源下载完成回调
     */
    public class ImageLoadCallback implements DownloadCacheManager.Observer {

        public BaseAdInfo adInfo;

        public ImageLoadCallback(final BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailure(String url) {
            String brief = HexDecryptUtils.decrypt(new byte[]{}, 205) + url;
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224), brief);
            // Events for other URLs are ignored and the observer stays registered; only this ad's
            // image ends the wait.
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // 不是同一个广告，不管，等待下个事件
                return;
            }
            // A matching failure becomes ERROR_3000, then the observer detaches itself and clears
            // the field so destroy has nothing left to remove.
            AdErrorInfo errorInfo = new AdErrorInfo(MimoAdError.ERROR_3000);
            handleError(errorInfo);
            // 释放资源
            imageCache.removeObserver(this);
            imageCallback = null;
        }

        @Override
        public void onSuccess(String url) {
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 182), new Object[0]);
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // 不是同一个广告，不管，等待下个事件
                return;
            }
            // The local path is resolved again after the download, using the same cache flag as
            // the request.
            String localFile = imageCache.resolve(url, adInfo.isUseMsaDiskLruCache());
            adInfo.setImgLocalPath(localFile);

            handleAdLoaded(adInfo);
            // 释放资源
            imageCache.removeObserver(this);
            imageCallback = null;
        }
    }
}
