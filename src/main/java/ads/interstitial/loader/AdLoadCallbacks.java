/*
 * Loads one interstitial ad, makes sure its image, video and icon are in the local cache, and then
 * lets the caller show it. loadAd clears the readiness flags and hands a request to AdLoader. The
 * returned list is handled on a background pool, where the first ad goes to one of two caching
 * routines depending on whether its template type is a known key. Each missing resource is
 * requested from the shared download cache, and one CacheCallback observer sets the matching flag
 * as each download ends. tryFinishLoad acts once all three flags are set: it takes a video frame
 * for some templates and posts success to the main thread, filling the adInfo and frameBitmap that
 * showAd reads.
 */
package ads.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdLoadCallback;
import app.ad.download.AdCacheManager;
import app.ad.download.DownloadCacheManager;
import app.ad.json.AdInfo;
import app.ad.listener.AdLoader;
import app.analytics2.AnalyticsTracker;
import app.ads.core.AdTemplateChecker;
import app.ads.core.DisplayMetricsHelper;
import app.ads.core.FastBlur;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;
import app.download.util.file.ApkInstallUtils;
import app.error.AdErrorInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class AdLoadCallbacks {
  private final InterstitialUIController uiController;

  private final InterstitialUIControllerNew uiControllerNew;

  /**
   * Ad picked by the last load; set by the caching routines on the background pool and read by
   * showAd and the callbacks.
   */
  private BaseAdInfo adInfo;

  /**
   * Set only in cacheTemplateAdResources; extractVideoFrame compares it to choose between a
   * blurred first frame and an end frame.
   */
  private InterstitialTemplateType templateType;

  /**
   * The three flags gate tryFinishLoad. loadAd clears them, and a resource counts as ready when it
   * was already cached, has finished downloading, or is not needed for this ad.
   */
  private boolean imageReady = false;

  private boolean videoReady = false;

  private boolean iconReady = false;

  /**
   * Created on the first cache miss and dropped once loading finishes or fails, so repeated misses
   * within one load share a single observer.
   */
  private CacheCallback cacheCallback;

  private InterstitialAd.InterstitialAdLoadListener listener;

  private final DownloadCacheManager resourceCache;

  /**
   * Frame taken from the cached video when loading finishes; null unless the template calls for
   * one. showAd passes it to the new controller.
   */
  private Bitmap frameBitmap;

  public AdLoadCallbacks() {
    uiController = new InterstitialUIController();
    uiControllerNew = new InterstitialUIControllerNew();
    resourceCache = AdCacheManager.getInstance();
  }

  /**
   * 缓存广告物料：图片，视频广告还需要视频和图标
   */
  private void cacheAdResources(BaseAdInfo baseAdInfo) {
    adInfo = baseAdInfo;

    String imageUrl = baseAdInfo.getAssetImageUrl();
    String imageLocalPath = resourceCache.resolve(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
    if (!TextUtils.isEmpty(imageLocalPath)) {
      Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 101));
      baseAdInfo.setImgLocalPath(imageLocalPath);
      imageReady = true;
    } else {
      Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 10));
      cacheResource(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
    }

    // A video ad also needs its video and, when given, its icon; any other ad has both flags set
    // at once, so only the image gates completion.
    if (baseAdInfo.isVideoAd()) {
      String videoUrl = baseAdInfo.getVideoUrl();
      String videoLocalPath = resourceCache.resolve(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
      if (!TextUtils.isEmpty(videoLocalPath)) {
        Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 13));

        baseAdInfo.setVideoLocalPath(videoLocalPath);
        videoReady = true;

      } else {
        Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 64));

        cacheResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
      }


      String iconUrl = baseAdInfo.getIconUrl();
      if (!TextUtils.isEmpty(iconUrl)) {

        String iconLocalPath = resourceCache.resolve(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(iconLocalPath)) {
          Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 125));

          baseAdInfo.setIconLocalPath(iconLocalPath);
          iconReady = true;

        } else {
          Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 230));
          cacheResource(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
        }

      } else {
        //iconUrl 是空时，就当下载完了
        iconReady = true;
      }

    } else {
      iconReady = true;
      videoReady =true;
    }
    // Covers the case where everything was already cached; otherwise the observer calls
    // tryFinishLoad again as downloads end.
    tryFinishLoad();
  }

  public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener interactionListener) {
    // The older controller is used when there is no activity, no loaded ad, or a template type
    // that is not a known key; the new controller gets the extracted frame before it is shown.
    if (activity == null || adInfo == null || !DisplayMetricsHelper.isKnownKey(adInfo.getTemplateType())) {
      uiController.a(activity, adInfo, interactionListener);
    } else {
      uiControllerNew.a(frameBitmap);
      uiControllerNew.a(activity, adInfo, interactionListener);
    }
  }

  private void cacheResource(String url, boolean useMsaDiskLruCache) {
    // The observer is registered before the download is requested, so the completion callback
    // already has a receiver.
    if (cacheCallback == null) {
      cacheCallback = new CacheCallback(adInfo);
      resourceCache.addObserver(cacheCallback);
    }
    resourceCache.requestDownload(url, useMsaDiskLruCache);
  }

  // 通过反射把 DSP 权重传给监听器
  private void invokeDspWeight(BaseAdInfo baseAdInfo) {
    // Without a DSP weight there is nothing to pass on, so it only logs.
    if (baseAdInfo.getDspWeight() == null) {
      Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 127));
    } else {
      try {
        String listenerName = listener.getClass().toString();
        // Only listeners whose class name contains one of two fixed strings are handled. A method
        // taking a JSONArray is looked up by name and invoked on the listener itself, and any
        // reflection failure is logged and swallowed so loading goes on.
        if (listenerName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 201)) ||
                listenerName.contains(HexDecryptUtils.decrypt(new byte[]{}, 150))) {
          Class<?> dspWeightListener = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 154)
          );
          Method method = dspWeightListener.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 61), JSONArray.class);
          method.setAccessible(true);
          method.invoke(listener, baseAdInfo.getDspWeight());
        }
      } catch (Exception e) {
        Logger2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 60),
            Base64DecryptUtils.decrypt(new byte[]{}, 133), e);
      }
    }
  }

  /**
   * Receives results from the cache manager obtained through getInstance, which can also report
   * URLs of other ads, so each URL is matched against this ad's image, video and icon URLs before
   * a flag is set.
   */
  private class CacheCallback implements DownloadCacheManager.Observer {
    private BaseAdInfo adInfo;

    CacheCallback(BaseAdInfo adInfo) {
      this.adInfo = adInfo;
    }

    @Override
    public void onSuccess(String url) {
      Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 166));

      if (adInfo != null) {
        if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
          imageReady = true;
          adInfo.setImgLocalPath(resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));

        } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
          videoReady = true;
          AdLoadCallbacks.this.adInfo.setVideoLocalPath(resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));

        } else if (TextUtils.equals(url, AdLoadCallbacks.this.adInfo.getIconUrl())) {
          iconReady = true;
          AdLoadCallbacks.this.adInfo.setIconLocalPath(resourceCache.resolve(url, adInfo.isUseMsaDiskLruCache()));
        }
      }

      // Called for every success, matching or not; it does nothing until all three flags are true.
      tryFinishLoad();
    }

    @Override
    public void onFailure(String url) {
      Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 73),
          Base64DecryptUtils.decrypt(new byte[]{}, 193) + url);
      // Only a failure of one of this ad's own URLs ends the load: ERROR_3000 is posted to the
      // main thread and the observer is removed, so later results are ignored.
      if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
        postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
        resourceCache.removeObserver(this);
        cacheCallback = null;
      }
    }
  }

  private void tryFinishLoad() {
    if (imageReady && videoReady && iconReady) {
      // The frame is taken before success is reported, so showAd can use it as soon as the
      // listener hears the ad is ready.
      frameBitmap = extractVideoFrame();
      notifyLoadSuccess();
      resourceCache.removeObserver(cacheCallback);
      cacheCallback = null;
    }
  }

  /**
   * Runs on the calling thread, which in handleAdList is the background pool, unlike the load
   * success posted to the main thread.
   */
  private void notifyRequestSuccess() {
    Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 54));
    if (listener != null) {
      listener.onAdRequestSuccess();
    }
  }

  private void notifyLoadSuccess() {
    // Posted to the main thread; after the listener is told, an analytics event is recorded for
    // the ad's upId with the current time.
    MainThreadRunner.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdLoadSuccess();
        }
        if (adInfo != null) {
          String upId = adInfo.getUpId();
          AnalyticsTracker.trackAdEvent(upId, adInfo,
              HexDecryptUtils.decrypt(new byte[]{}, 118),
              null, System.currentTimeMillis(), null);
        }
      }
    });
  }

  /**
   * Calls the listener on whatever thread it runs in; postLoadFailed wraps it for the main thread,
   * while loadAd's error callback and handleAdList call it directly.
   */
  private void notifyLoadFailed(AdErrorInfo errorInfo) {
    if (listener != null) {
      listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
    }
  }

  private void postLoadFailed(final AdErrorInfo errorInfo) {
    MainThreadRunner.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        notifyLoadFailed(errorInfo);
      }
    });
  }

  private Bitmap extractVideoFrame() {
    // Only the two GH templates and ads that AdTemplateChecker reports as CD need a frame; every
    // other template returns null without opening the video.
    if (templateType == InterstitialTemplateType.TEMPLATE_GH
        || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
        || AdTemplateChecker.isCdTemplate(adInfo)) {
      String path = adInfo.getVideoLocalPath();
      // No usable local video path means no frame, which still lets loading finish.
      if (!ApkInstallUtils.isValidPath(path)) {
        return null;
      }

      // Any retriever error is swallowed and leaves frame null, so a failed extraction does not
      // stop the success report.
      Bitmap frame = null;
      try {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        if (templateType == InterstitialTemplateType.TEMPLATE_GH
            || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
          // GH templates get a blurred frame from the nearest sync point at the start of the
          // video.
          frame = FastBlur.blur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
          Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 127));
        } else {
          // The other case seeks to the end: the duration metadata is in milliseconds while
          // getFrameAtTime takes microseconds, so a duration of 15000 gives 15000000. A missing or
          // unparsable duration leaves 0, giving the first sync frame.
          String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          long timeInMs = 0;

          try {
            timeInMs = Long.parseLong(time);
          } catch (Exception e) {
          }

          frame = retriever.getFrameAtTime(timeInMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
          Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 56));
        }
        retriever.release();
      } catch (Exception ignored) {
      }
      return frame;
    }
    return null;
  }

  private void cacheTemplateAdResources(BaseAdInfo baseAdInfo) {
    adInfo = baseAdInfo;
    // The template type decides whether an icon is needed; the video is needed only for a video
    // ad.
    templateType = InterstitialTemplateType.typeOf(baseAdInfo);

    String imageUrl = baseAdInfo.getAssetImageUrl();
    String imageLocalPath = resourceCache.resolve(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
    if (!TextUtils.isEmpty(imageLocalPath)) {
      Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 223));
      baseAdInfo.setImgLocalPath(imageLocalPath);
      imageReady = true;
    } else {
      Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 189));
      cacheResource(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
    }

    // Templates that do not need an app icon mark it ready at once; an empty icon URL is treated
    // the same way.
    if (templateType.isNeedDownloadAppIconResource()) {
      String iconUrl = baseAdInfo.getIconUrl();
      if (!TextUtils.isEmpty(iconUrl)) {

        String iconLocalPath = resourceCache.resolve(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(iconLocalPath)) {
          Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 111));

          baseAdInfo.setIconLocalPath(iconLocalPath);
          iconReady = true;

        } else {
          Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 59));
          cacheResource(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
        }

      } else {
        //iconUrl 是空时，就当下载完了
        iconReady = true;
      }

    } else {
      iconReady = true;
    }


    if (baseAdInfo.isVideoAd()) {
      String videoUrl = baseAdInfo.getVideoUrl();
      String videoLocalPath = resourceCache.resolve(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
      if (!TextUtils.isEmpty(videoLocalPath)) {
        Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        baseAdInfo.setVideoLocalPath(videoLocalPath);
        videoReady = true;

      } else {
        Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 67));
        cacheResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
      }

    } else {
      videoReady = true;
    }
    // Same completion check as in the other caching routine, for resources that were all found in
    // the cache.
    tryFinishLoad();
  }

  private void handleAdList(final List<BaseAdInfo> adList) {
    // Resolving and caching run on the background pool instead of the thread that delivered the ad
    // list.
    ThreadPools.scheduler.submit(new Runnable() {
      @Override
      public void run() {
        // Only the first ad is used; a null or empty list, or a null first entry, fails with
        // ERROR_2001.
        if (adList != null && adList.size() > 0) {
          BaseAdInfo baseAdInfo = adList.get(0);

          if (baseAdInfo != null) {
            notifyRequestSuccess();
            invokeDspWeight(baseAdInfo);
            // A template type that is a known key takes the template caching path, matching the
            // choice showAd makes between the two controllers.
            if (DisplayMetricsHelper.isKnownKey(baseAdInfo.getTemplateType())) {
              cacheTemplateAdResources(baseAdInfo);
            } else {
              cacheAdResources(baseAdInfo);
            }
          } else {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
          }

        } else {
          notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
        }
      }
    });
  }

  public void loadAd(String url, InterstitialAd.InterstitialAdLoadListener listener) {
    // Flags are cleared before the request so readiness from a previous ad cannot complete this
    // one.
    imageReady = false;
    videoReady = false;
    iconReady = false;
    this.listener = listener;
    AdInfo adInfo = new AdInfo();
    adInfo.status = 1;
    adInfo.url = url;
    adInfo.message = String.valueOf(0);
    // Errors from the request go straight to notifyLoadFailed, while returned ads go to
    // handleAdList for caching.
    adInfo.errorListener = new AdLoadCallback() {
      @Override
      public void onError(AdErrorInfo errorInfo) {
        notifyLoadFailed(errorInfo);
      }

      @Override
      public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
        handleAdList(adInfoList);
      }
    };
    AdLoader.getInstance().onAdLoaded(adInfo);
  }

  public void destroy() {
    uiController.e();
  }
}
