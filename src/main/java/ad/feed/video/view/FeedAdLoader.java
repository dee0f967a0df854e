/*
 * Requests one feed ad for a position code and reports through the listener when the ad's image
 * and video are available locally. loadAd hands request parameters to AdLoader, and its callback
 * takes the first ad, reports request success, then runs cacheAssets. cacheAssets marks each asset
 * ready if it is already cached and otherwise starts a download. One lazily registered
 * CacheCallback receives the download results for both assets and sets the matching flag, and
 * finishIfReady reports once both flags are true. render, getView, setMuted and release delegate
 * to FeedVideoAdPresenter using adInfo, which stays null until a request succeeds.
 */
package ad.feed.video.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ad.download.AdCacheManager;
import app.ad.download.DownloadCacheManager;
import app.ad.json.AdInfo;
import app.ad.listener.AdLoader;
import ad.request.AdLoadCallback;
import app.error.AdErrorInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class FeedAdLoader {
    /**
     * Set by onAdLoaded; CacheCallback compares finished download URLs against this ad's image and
     * video URLs.
     */
    public BaseAdInfo adInfo;
    public FeedAd.FeedLoadListener loadListener;
    /**
     * An asset the ad lacks (an empty image URL, or an ad that is not a video ad) counts as ready
     * at once, so finishIfReady waits only for real downloads.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    /**
     * Null whenever no observer is registered; every removal resets it so the next requestCache
     * registers a fresh one.
     */
    public CacheCallback cacheListener;
    public FeedVideoAdPresenter renderer;
    public DownloadCacheManager cacheManager = AdCacheManager.getInstance();

    public FeedAdLoader() {
        renderer = new FeedVideoAdPresenter();
    }

    // Once image and video are both available locally, report it and stop observing downloads.
    public final void finishIfReady() {
        if (imageReady && videoReady) {
            postCachedCallback();
            cacheManager.removeObserver(cacheListener);
            cacheListener = null;
        }
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void postCachedCallback() {
        // notifyResourceCached does no thread switching itself; this wrapper hands it to
        // MainThreadRunner.
        app.util.MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * Unlike the cached and failure callbacks, success is reported directly on the calling thread.
     */
    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyLoadFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void postLoadFailed(final AdErrorInfo error) {
        app.util.MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public void loadAd(String positionCode, FeedAd.FeedLoadListener listener) {
        app.ads.core.Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 28));
        // The flags are reset so a second load does not inherit ready state from the previous ad.
        loadListener = listener;
        imageReady = false;
        videoReady = false;
        AdInfo params = new AdInfo();
        params.status = 1;
        // The position code travels in the url field of the request parameters.
        params.url = positionCode;
        params.message = String.valueOf(0);
        params.errorListener = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // Only the first ad is used; a null list, an empty list or a null first element
                // all produce ERROR_2001.
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo result = ads.get(0);
                    if (result == null) {
                        postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    } else {
                        app.ads.core.Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 99));
                        onAdLoaded(result);
                    }
                } else {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onError(AdErrorInfo error) {
                StringBuilder sb = new StringBuilder();
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 194));
                sb.append(error.getErrorCode());
                String msg = sb.toString();
                app.ads.core.Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 163), msg);
                postLoadFailed(error);
            }
        };
        // This call starts the request, and results come back through the errorListener callback
        // above.
        AdLoader.getInstance().onAdLoaded(params);
    }

    public final void onAdLoaded(BaseAdInfo ad) {
        // adInfo must be stored before caching starts, because CacheCallback ignores download
        // results while it is null.
        adInfo = ad;
        notifyRequestSuccess();
        cacheAssets(ad);
    }

    /**
     * Example: a video ad with a cached image but no cached video sets imageReady, requests the
     * video, and finishIfReady does nothing; the later onSuccess for the video URL sets videoReady
     * and fires the cached callback.
     */
    public final void cacheAssets(BaseAdInfo ad) {
        String imgUrl = ad.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String localPath = cacheManager.resolve(imgUrl, ad.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                app.ads.core.Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 219));
                requestCache(imgUrl, ad.isUseMsaDiskLruCache());
            } else {
                app.ads.core.Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 81));
                ad.setImgLocalPath(localPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }
        if (ad.isVideoAd()) {
            String videoUrl = ad.getVideoUrl();
            String localPath = cacheManager.resolve(videoUrl, ad.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                app.ads.core.Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 247));
                requestCache(videoUrl, ad.isUseMsaDiskLruCache());
            } else {
                app.ads.core.Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 108));
                ad.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        finishIfReady();
    }

    public final void requestCache(String url, boolean useMsaDiskLruCache) {
        // One observer serves both downloads, so when image and video are both missing it is
        // registered only once.
        if (cacheListener == null) {
            cacheListener = new CacheCallback();
            cacheManager.addObserver(cacheListener);
        }
        cacheManager.requestDownload(url, useMsaDiskLruCache);
    }

    public void render(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener interactionListener) {
        renderer.show(activity, container, adInfo, interactionListener);
    }

    public View getView() {
        // Returns null only when renderer is null; otherwise bindAd receives adInfo even if no ad
        // has loaded.
        return renderer != null ? renderer.bindAd(adInfo) : null;
    }

    public void release() {
        if (renderer != null) {
            renderer.release();
        }
    }

    public void setMuted(boolean muted) {
        renderer.setMuted(muted);
    }

    /**
     * An inner class, so it reads and updates the loader's adInfo, flags and cacheListener
     * directly.
     */
    public class CacheCallback implements DownloadCacheManager.Observer {
        public CacheCallback() {}

        @Override
        public void onSuccess(String url) {
            app.ads.core.Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            // A URL matching neither asset changes no flag, but finishIfReady still runs.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.resolve(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.resolve(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            finishIfReady();
        }

        @Override
        public void onFailure(String url) {
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            sb.append(url);
            String msg = sb.toString();
            app.ads.core.Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 77), msg);
            // Failures for unrelated URLs are ignored; a failure for either asset reports
            // ERROR_3000 and detaches this observer, so a later success for the other asset no
            // longer reaches this loader.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeObserver(this);
                cacheListener = null;
            }
        }
    }
}
