/*
 * Loads one reward video ad, caches its image, icon, screenshots and video on disk, then opens the
 * playback activity. loadAd sends the request through AdLoader, and processAdList takes the first
 * returned ad on a background pool and passes it to cacheAssets. cacheAssets looks up each
 * resource in the shared download cache and downloads whatever is missing; AssetDownloadListener
 * updates the four readiness flags as each download ends. checkAllReady reports success on the
 * main thread once all four flags are true. showAd does nothing until cacheAssets has set adInfo.
 */
package app.ad.reward.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.download.AdCacheManager;
import app.ad.download.DownloadCacheManager;
import app.ad.json.AdInfo;
import app.ad.listener.AdLoader;
import ad.request.AdLoadCallback;
import app.ads.core.DisplayMetricsHelper;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;
import app.download.util.file.ApkInstallUtils;
import app.error.AdErrorInfo;
import app.lifecycle.AdInfoCache;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdController {
    /**
     * The four flags are reset by loadAd, set by cacheAssets or the listener, and tested together
     * by checkAllReady.
     */
    public boolean assetReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    public BaseAdInfo adInfo;
    public RewardTemplateType templateType;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public DownloadCacheManager resourceCache;
    public AssetDownloadListener downloadListener;
    public Intent intent;
    /**
     * The three maps are keyed by screenshot URL and cleared at the start of each screenshot pass.
     * screenshotReady means the download finished, whether it succeeded or failed;
     * screenshotPending means it succeeded; screenshotPaths holds the local path of every cached
     * screenshot.
     */
    public final Map<String, Boolean> screenshotReady = new HashMap<>();
    public final Map<String, Boolean> screenshotPending = new HashMap<>();
    public final Map<String, String> screenshotPaths = new HashMap<>();
    /**
     * Every controller shares the AdCacheManager singleton for cache lookups, downloads and
     * observers.
     */
    public RewardVideoAdController() {
        resourceCache = AdCacheManager.getInstance();
    }

    /**
     * Only one instance is registered at a time, by startDownload, and it serves every URL. Each
     * callback matches the URL against the ad's image, icon and video URLs first, then against the
     * screenshot map.
     */
    public class AssetDownloadListener implements DownloadCacheManager.Observer {

        @Override
        public void onSuccess(String url) {
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 141));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = true;
                    adInfo.setImgLocalPath(resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotReady.containsKey(url)) {
                    screenshotReady.put(url, true);
                    screenshotPending.put(url, true);
                    screenshotPaths.put(url, resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));
                    // The path map is handed to adInfo only after every tracked screenshot has
                    // finished.
                    if (allScreenshotsReady()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    }
                }
            }
            // This runs after every success, so whichever download finishes last is the one that
            // completes the load.
            checkAllReady();
        }

        @Override
        public void onFailure(String url) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 132) + url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotReady.containsKey(url)) {
                    // A failed screenshot still counts as finished, so it cannot block the batch.
                    // It is marked as not downloaded, so it does not count toward
                    // anyScreenshotDownloaded.
                    screenshotReady.put(url, true);
                    screenshotPending.put(url, false);
                    if (allScreenshotsReady()) {
                        // Once every screenshot has finished, the set counts as ready if at least
                        // one succeeded. For example, {a: succeeded, b: failed} is ready, while
                        // {a: failed} is not.
                        screenshotsReady = anyScreenshotDownloaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                        checkAllReady();
                    }
                }
            }
            // The image, video and icon are required, so failing any of them ends the load. The
            // same happens while screenshots are still not ready. The observer is removed and the
            // field cleared, so a later startDownload registers a fresh listener.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()) || !screenshotsReady)) {
                postLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeObserver(this);
                downloadListener = null;
            }
        }
    }

    /**
     * The flags are reset so that a reused controller cannot report readiness left over from a
     * previous ad. The screenshot maps are cleared later, in cacheAssets. Request errors go to
     * onLoadError and results go to processAdList.
     */
    public void loadAd(String appId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        assetReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        AdInfo params = new AdInfo();
        params.status = 1;
        params.url = appId;
        params.message = String.valueOf(0);
        params.errorListener = new AdLoadCallback() {
            @Override
            public void onError(AdErrorInfo error) {
                onLoadError(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                processAdList(adList);
            }
        };
        AdLoader.getInstance().onAdLoaded(params);
    }

    /**
     * This runs on the main thread, posted there by notifySuccessInBackground.
     */
    public final void notifyLoadSuccess() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 235));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    public final void notifySuccessInBackground() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void postLoadError(final AdErrorInfo error) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadError(error);
            }
        });
    }

    /**
     * With no listener set, the error is only logged.
     */
    public final void onLoadError(AdErrorInfo error) {
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 153) + error.getErrorCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 94) + error.getErrorMessage();
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 228), str);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Each resource takes one of three paths. If it is already cached, its local path is set and
     * its flag becomes true. If it is missing, a download starts and the flag stays false. If its
     * URL is empty or it is not needed, the flag becomes true at once. When everything was already
     * cached, the final checkAllReady completes the load immediately.
     */
    public final void cacheAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        String image = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(image)) {
            String imagePath = resourceCache.resolve(image, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imagePath)) {
                Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                startDownload(image, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 243));
                adInfo.setImgLocalPath(imagePath);
                assetReady = true;
            }
        } else {
            assetReady = true;
        }

        // templateType is read only when the ad's template type is unsupported, so processAdList
        // must set it before this call.
        if (!DisplayMetricsHelper.isUnsupported(this.adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            String icon = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(icon)) {
                String iconPath = resourceCache.resolve(icon, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 186));
                    startDownload(icon, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Screenshots are needed only for TEMPLATE_6 and its horizontal variant, and only when the
        // ad's template type is unsupported. In every other case the flag is set true.
        if (DisplayMetricsHelper.isUnsupported(this.adInfo.getTemplateType())
                && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // Clearing the maps keeps entries from an earlier ad out of the readiness checks.
            screenshotPending.clear();
            screenshotReady.clear();
            screenshotPaths.clear();
            List<String> screenshots = adInfo.getAppScreenshotUrls();
            for (String shot : screenshots) {
                if (!TextUtils.isEmpty(shot)) {
                    String shotPath = resourceCache.resolve(shot, adInfo.isUseMsaDiskLruCache());
                    if (!TextUtils.isEmpty(shotPath)) {
                        Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                        screenshotPaths.put(shot, shotPath);
                    } else {
                        screenshotPending.put(shot, false);
                        screenshotReady.put(shot, false);
                        Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 213));
                        startDownload(shot, adInfo.isUseMsaDiskLruCache());
                    }
                }
            }
            // If all screenshots were already cached, both maps are empty, so both checks return
            // true and the screenshots are ready at once. If any download is still running, this
            // check fails and the listener sets the flag later.
            if (allScreenshotsReady()) {
                adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                // a download that already failed leaves the screenshots unready, as its failure reported
                screenshotsReady = anyScreenshotDownloaded();
            }
        } else {
            screenshotsReady = true;
        }

        // Ads that are not video ads have no video to cache. For video ads the URL is looked up
        // without an empty check.
        if (adInfo.isVideoAd()) {
            String video = adInfo.getVideoUrl();
            String videoPath = resourceCache.resolve(video, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 50));
                startDownload(video, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        checkAllReady();
    }

    public final void checkAllReady() {
        // On completion the last video frame is cached under the ad id, the observer is removed,
        // and success is posted to the main thread.
        if (assetReady && videoReady && iconReady && screenshotsReady) {
            RewardVideoCache.getInstance().putBitmap(adInfo.getId(), getVideoFrame());
            resourceCache.removeObserver(downloadListener);
            downloadListener = null;
            notifySuccessInBackground();
        }
    }

    /**
     * This returns false while any tracked screenshot has not finished. Null values are skipped,
     * and an empty map returns true. For example, {a: true, b: false} returns false.
     */
    public final boolean allScreenshotsReady() {
        if (screenshotReady.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotReady.entrySet()) {
            Boolean ready = entry.getValue();
            if (ready != null && !ready) {
                return false;
            }
        }
        return true;
    }

    /**
     * This returns true if at least one screenshot download succeeded, or if none were tracked.
     * For example, {a: false, b: true} returns true and {a: false} returns false.
     */
    public final boolean anyScreenshotDownloaded() {
        if (screenshotPending.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotPending.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && value) {
                return true;
            }
        }
        return false;
    }

    public final void startDownload(String url, boolean useCache) {
        // The listener is created and registered lazily, once, so several downloads share a single
        // observer. removeObserver depends on this single reference.
        if (downloadListener == null) {
            downloadListener = new AssetDownloadListener();
            resourceCache.addObserver(downloadListener);
        }
        resourceCache.requestDownload(url, useCache);
    }

    // Takes the sync frame closest to the end of the cached video.
    public final Bitmap getVideoFrame() {
        // This returns null when the file is unavailable or when any step throws.
        String path = adInfo.getVideoLocalPath();
        Bitmap bitmap = null;
        if (!ApkInstallUtils.isFileAvailable(path)) {
            return null;
        }
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long time = 0;
            try {
                // If the duration is missing or cannot be parsed, time stays 0 and the frame is
                // taken near the start.
                time = Long.parseLong(duration);
            } catch (Exception ignored) {
            }
            // The duration is in milliseconds, and getFrameAtTime expects microseconds. For
            // example, "15000" becomes 15,000,000.
            bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 55));
            retriever.release();
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            // A null ad or null activity is only logged, and nothing is launched.
            if (adInfo == null || activity == null) {
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 213) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 58) + (activity == null));
                return;
            }
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 2));
            adInfo.setLaunchActivity(activity);
            // The ad is stored by id because the launched activity receives only that id, as an
            // intent extra.
            AdInfoCache.put(adInfo.getId(), adInfo);
            createIntent(activity);
            // The interaction listener is stored by ad id and replaced only when a different one
            // is passed in.
            if (RewardVideoCache.getInstance().getListener(adInfo.getId()) != listener) {
                RewardVideoCache.getInstance().putListener(adInfo.getId(), listener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 212), e);
        }
    }

    public final void createIntent(Activity activity) {
        // Unsupported template types open RewardVideoAdActivityNew. All others open
        // RewardVideoAdActivity.
        if (DisplayMetricsHelper.isUnsupported(adInfo.getTemplateType())) {
            intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 54), adInfo.getId());
    }

    // Hands the DSP weights to the load listener by reflection when the listener is of the expected type.
    public final void invokeDspWeightCallback(BaseAdInfo info) {
        // Without weights there is nothing to send, so the method returns.
        if (info.getDspWeight() == null) {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 189));
            return;
        }
        try {
            Class<?> clazz;
            // A null loadListener throws here, and that ends in the catch below, where it is only
            // logged. Only listeners whose class string matches the expected text receive the
            // call, through a public method that takes a JSONArray.
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
                String clsName = HexDecryptUtils.decrypt(new byte[]{}, 124);
                clazz = Class.forName(clsName);
                String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                Method method = clazz.getMethod(methodName, JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, info.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 29), e);
        }
    }

    public final void processAdList(List<BaseAdInfo> adList) {
        // The work runs on ThreadPools.scheduler, so onLoadError and cacheAssets are called off
        // the main thread here.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a null first entry, fails the load with ERROR_2001.
                // Only the first ad is used.
                if (adList == null || adList.size() <= 0) {
                    onLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo info = adList.get(0);
                if (info == null) {
                    onLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                if (loadListener != null) {
                    Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 182));
                    loadListener.onAdRequestSuccess();
                }
                // This must come before cacheAssets, because the icon and screenshot checks read
                // templateType.
                templateType = RewardTemplateType.typeOf(info);
                AdInfoCache.put(info.getId(), info);
                invokeDspWeightCallback(info);
                cacheAssets(info);
            }
        });
    }

    /**
     * This only drops the interaction listener stored for the current ad. Without an ad it does
     * nothing, and it does not stop any running downloads.
     */
    public void cancelAd() {
        if (adInfo != null) {
            RewardVideoCache.getInstance().removeListener(adInfo.getId());
        }
    }
}
