/*
 * Loads one banner ad for a position id, puts its image in a local cache, and then reports success
 * so the caller can show the ad. Showing binds the ad into a container through one of two
 * renderers, chosen by template type. After the first show callback, a refresh task on the work
 * handler requests new ads at an interval, but only while the ad view is at least 20 percent
 * visible. It counts down a maximum number of cycles read from the first ad. Application lifecycle
 * callbacks pause refreshing when the host activity's class pauses, resume it on resume, and
 * destroy the controller on destroy. loadBanner must succeed before showBanner, because showBanner
 * reads the ad stored by the load path.
 */
package ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.core.AdSdk;
import app.ads.core.DisplayMetricsHelper;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;
import app.ads.core.ViewHelper;
import app.error.AdErrorInfo;
import ad.report2.AdMonitorReporter;
import ad.request.AdLoadCallback;
import app.ad.download.AdCacheManager;
import app.ad.download.DownloadCacheManager;
import app.ad.listener.AdLoader;
import app.ad.json.AdInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 横幅广告（Banner Ad）控制器
 * 
 * 负责横幅广告的加载、显示、刷新和生命周期管理。支持循环刷新功能。
 * 
 */
public class BannerAdController {

    /** 横幅加载回调接口 */
    private BannerAd.BannerLoadListener loadListener;

    /** 广告位ID */
    private String posId;
    
    /** 广告监控报告器 */
    private AdMonitorReporter<BaseAdInfo> adLoader;

    /** 广告容器视图 */
    private ViewGroup container;

    /** 首次显示标志 */
    private boolean isFirstShow = true;
    
    /** 缓存的横幅广告信息 */
    private BaseAdInfo adInfo;
        
    /** 生命周期回调对象 */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /** 图片加载回调 */
    private ImageCacheCallback imageLoadCallback;

    /** Feed类模板加载器 */
    private AdGlobalConfig feedAdLoader;

    /** 自定义模板加载器 */
    private BannerAdPresenter templateAdLoader;

    /** 图片缓存管理器 */
    private DownloadCacheManager imageCache;
    
    /** 剩余刷新次数计数器 */
    private int remainingCount;
    
    /** 是否已注册生命周期回调 */
    private boolean isLifecycleRegistered = false;

    /** 刷新间隔时间（毫秒） */
    private long refreshDelayMs;
    
    /** 当前待刷新的广告信息 */
    private BaseAdInfo currentAdInfo;

    /** 交互监听器代理 */
    private InteractionListenerProxy interactionListener;

    /** 横幅刷新任务 */
    private RefreshTask refreshTask;
    
    /** 是否可刷新 */
    private boolean refreshable = true;
    
    /** 投递刷新任务的Handler */
    private Handler handler;

    /**
     * 构造控制器，创建依赖对象
     */
    public BannerAdController() {
        final Context context = AdSdk.getAppContext();
        // Both renderers get this one reporter, so events from either rendering path pass through
        // the same reporter instance.
        adLoader = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 88));
        feedAdLoader = new AdGlobalConfig(context, adLoader);
        templateAdLoader = new BannerAdPresenter(context, adLoader);
        imageCache = AdCacheManager.getInstance();
        // The handler and the single RefreshTask instance last for the controller's lifetime, so
        // removeCallbacks cancels exactly the runnable that postDelayed queued.
        handler = AdSdk.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * 加载横幅广告
     * 
     * 通过广告服务拉取广告数据，成功后加载图片，失败后回调错误
     * 
     * @param id 广告位ID
     * @param listener 横幅加载回调
     */
    public void loadBanner(String id, BannerAd.BannerLoadListener listener) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 28));
        // The listener and position id are stored before the request because later callbacks read
        // them and requestAd reuses posId for every refresh.
        loadListener = listener;
        posId = id;
        // The request descriptor carries status 1, the position id in url and the message "0".
        // AdLoader delivers its result to the AdLoadCallback stored in errorListener.
        AdInfo ad = new AdInfo();
        ad.status = 1;
        ad.url = posId; //广告id
        ad.message = String.valueOf(0);
        ad.errorListener = new AdLoadCallback(){
            @Override
            public void onAdsLoaded(List<BaseAdInfo> dataList) {
                // Success moves work onto the thread pool in handleAdList; an error goes to
                // postLoadFailed, which reports on the main thread.
                handleAdList(dataList);
            }

            @Override
            public void onError(AdErrorInfo error) {
                postLoadFailed(error);
            }
        };
        AdLoader.getInstance().onAdLoaded(ad);
    }

    /**
     * 显示广告
     * 
     * 将广告渲染到容器中，根据模板类型选择不同的加载器
     * 
     * @param activity 当前Activity
     * @param container 广告容器视图
     * @param dislikeButtonSize 传给加载器的浮点参数
     * @param listener 交互监听器
     */
    public void showBanner(Activity activity, ViewGroup container, float dislikeButtonSize, BannerAd.BannerInteractionListener listener) {

        if(container == null){
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 6));
        }

        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 149));
        this.activity = activity;
        this.container = container;
        // The caller's listener is wrapped so the controller sees show and render events and can
        // start the refresh cycle from onAdShow.
        this.interactionListener = new InteractionListenerProxy(listener);

        // adInfo is the ad stored by notifyBannerLoaded. Templates for which isUnlisted is true go
        // to BannerAdPresenter and all others go to AdGlobalConfig. renderAd and isVisibleEnough
        // use the same test, so the renderer bound here is the one later refreshed and measured.
        if(DisplayMetricsHelper.isUnlisted(adInfo.getTemplateType())){
            templateAdLoader.bind(activity, adInfo, this.container, dislikeButtonSize, interactionListener);
        }else {
            feedAdLoader.load(activity, adInfo, this.container, dislikeButtonSize, interactionListener);
        }

        // registerLifecycle checks its own flag, so calling showBanner again does not register the
        // callbacks a second time.
        registerLifecycle();
    }

    /** 所属Activity */
    private Activity activity;

    /**
     * 检查广告视图是否足够可见（阈值0.2）
     * 
     * @return 广告视图是否足够可见
     */
    private boolean isVisibleEnough() {
        // The view measured is the container of whichever renderer serves the current template. A
        // refresh goes ahead only when ViewHelper reports at least a 0.2 visible fraction.
        View adView = DisplayMetricsHelper.isUnlisted(adInfo.getTemplateType()) ?templateAdLoader.getContainer(): feedAdLoader.getContainer();
        return ViewHelper.isVisibleEnough(adView, 0.2f);
    }

    /**
     * 通知广告加载失败
     * 
     * @param error 错误信息
     */
    private void notifyLoadFailed(AdErrorInfo error) {
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 108) + error.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 155) + error.getErrorMessage();
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{},142), logMessage);
        // A missing listener means the failure is only logged.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * 在主线程回调加载失败
     * 
     * @param error 错误信息
     */
    private void postLoadFailed(AdErrorInfo error) {
        // Failures can come from thread-pool or download-observer threads, so the listener call is
        // moved to the main thread here.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * 加载图片后渲染广告
     * 
     * 先尝试从缓存获取图片，缓存未命中时触发下载
     * 
     * @param ad 横幅广告信息
     */
    private void loadImageThenRender(BaseAdInfo ad) {
        // This is the refresh-path counterpart of loadAssetImage. A cache hit renders at once. A
        // miss registers a one-off local observer, not kept in imageLoadCallback, and starts a
        // download. The observer removes itself when its own URL finishes, whether the download
        // succeeds or fails.
        final String imageUrl = ad.getAssetImageUrl();
        String cachedPath = imageCache.resolve(imageUrl,ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 95));
            ad.setImgLocalPath(cachedPath);
            renderAd(ad);
        } else {
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 80));
            DownloadCacheManager.Observer downloadListener = new DownloadCacheManager.Observer() {
                @Override
                public void onSuccess(final String loadedUrl) {
                    // The cache manager notifies every registered observer of each download, so
                    // the URL match stops this observer from reacting to other images.
                    if (TextUtils.equals(imageUrl, loadedUrl)) {
                        ad.setImgLocalPath(imageCache.resolve(loadedUrl,ad.isUseMsaDiskLruCache()));
                        renderAd(ad);
                        imageCache.removeObserver(this);
                    }
                }

                @Override
                public void onFailure(String failedUrl) {
                    Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                    // On failure the observer only unregisters; the displayed banner stays and no
                    // error reaches any listener.
                    if (TextUtils.equals(imageUrl, failedUrl)) {
                        imageCache.removeObserver(this);
                    }
                }
            };
            imageCache.addObserver(downloadListener);
            imageCache.requestDownload(imageUrl,ad.isUseMsaDiskLruCache());
        }
    }

    /**
     * 刷新时重新请求广告，成功后加载图片并渲染
     */
    private void requestAd() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 136));
        // Unlike loadBanner, no message is set and errors below are only logged, so a failed
        // refresh leaves the current banner on screen.
        AdInfo ad = new AdInfo();
        ad.status = 1;
        ad.url = posId; //广告id
        ad.errorListener = new AdLoadCallback(){
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> dataList) {
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result ends this cycle quietly. RefreshTask has already
                        // reduced remainingCount, whatever the request returns.
                        if(dataList == null || dataList.size() == 0){
                            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 98));
                            return;
                        }
                        // Only the first ad in the list is used for a refresh.
                        loadImageThenRender(dataList.get(0));
                    }
                });
            }

            @Override
            public void onError(AdErrorInfo error) {
                Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 58));
            }
        };
        AdLoader.getInstance().onAdLoaded(ad);
    }

    /**
     * 处理广告列表回调
     * 
     * 在线程池中处理
     * 
     * @param dataList 广告列表
     */
    private void handleAdList(final List<BaseAdInfo> dataList) {
        // Cache lookups, reflection and download setup run on ThreadPools.scheduler rather than on
        // the thread that delivered the ad list.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 232));
                // Both an empty list and a null first element report ERROR_2001 through the
                // main-thread failure path.
                if (null == dataList || dataList.size() <= 0) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo ad = dataList.get(0);
                if (ad == null) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // The DSP callback runs before the image step, so a matching listener receives the
                // weights before onBannerAdLoadSuccess.
                invokeDspCallback(ad);
                loadAssetImage(ad);
            }
        });
    }

    /**
     * 加载广告图片
     * 
     * 先检查缓存，缓存未命中时注册回调并请求下载
     * 
     * @param ad 横幅广告信息
     */
    private void loadAssetImage(BaseAdInfo ad) {
        // On a cache hit, success is reported at once. On a miss, ImageCacheCallback is stored in
        // imageLoadCallback so destroy can unregister it if the download is still pending.
        final String imageUrl = ad.getAssetImageUrl();
        String cachedPath = imageCache.resolve(imageUrl,ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 216));
            ad.setImgLocalPath(cachedPath);
            notifyBannerLoaded(ad);
        } else {
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            imageLoadCallback = new ImageCacheCallback(ad);
            imageCache.addObserver(imageLoadCallback);
            imageCache.requestDownload(imageUrl,ad.isUseMsaDiskLruCache());
        }
    }

    /**
     * 通知广告加载完成
     * 
     * 在主线程回调加载成功
     * 
     * @param ad 横幅广告信息
     */
    private void notifyBannerLoaded(BaseAdInfo ad) {
        // adInfo is assigned before the success callback is posted, so a showBanner call made from
        // that callback reads this ad.
        adInfo = ad;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * 渲染广告到容器
     * 
     * 根据模板类型选择对应的加载器
     * 
     * @param ad 横幅广告信息
     */
    private void renderAd(BaseAdInfo ad) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 209));
        // currentAdInfo holds the refreshed ad until the renderer reports onRenderSuccess, which
        // promotes it to adInfo. The template test reads adInfo, so the same renderer that
        // showBanner bound is asked to refresh.
        currentAdInfo = ad;

        if (DisplayMetricsHelper.isUnlisted(adInfo.getTemplateType())) {
            templateAdLoader.refresh(ad);
        } else {
            feedAdLoader.renderBanner(ad);
        }
    }

    /**
     * 注册Activity生命周期回调
     */
    private void registerLifecycle() {
        if (isLifecycleRegistered) {
            return;
        }
        // The flag is set before the application check, so if no application is available, later
        // calls do not try to register again.
        isLifecycleRegistered = true;

        Application application = AdSdk.getApplication();
        if (application == null) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 47);
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 101), message);
            return;
        }

        // The host is matched by canonical class name, not by instance. A pause or destroy of any
        // activity of the same class therefore affects this controller.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if(TextUtils.equals(activityName,activity.getClass().getCanonicalName())){
                        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 20), activityName + HexDecryptUtils.decrypt(new byte[]{}, 180));
                        // Resuming re-enables reposting, and scheduleRefresh still checks adInfo,
                        // the remaining count and the interval before it posts.
                        refreshable = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if(TextUtils.equals(activityName,activity.getClass().getCanonicalName())){
                        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 77), activityName + HexDecryptUtils.decrypt(new byte[]{}, 97));
                        // Clearing refreshable stops RefreshTask from reposting itself, and
                        // removeCallbacks drops any run already queued.
                        refreshable = false;
                        handler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if(TextUtils.equals(activityName,activity.getClass().getCanonicalName())){
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 调用DSP回调
     * 
     * 监听器类名符合条件时，通过反射调用其方法并传入DSP权重
     * 
     * @param ad 广告信息
     */
    private void invokeDspCallback(BaseAdInfo ad) {
        // Without DSP weights, nothing is invoked and loading continues.
        if(ad.getDspWeight() == null){
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 117));
            return;
        }
        try {
            String listenerClassName = loadListener.getClass().toString();
            // Reflection is tried only when the listener's class string contains the marker. The
            // resolved method takes a JSONArray and receives getDspWeight(). Any exception, such
            // as a missing class or method or a listener of the wrong type, is caught and logged,
            // and loading continues.
            if (listenerClassName.contains(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
                Class<?> targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 167));
                Method method = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 227), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, ad.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 152), e);
        }
    }

    /**
     * 销毁控制器。销毁横幅广告视图及循环任务。
     */
    public void destroy() {
        // Both renderers are torn down whatever the template was. The pending refresh and any
        // pending initial-download observer are also cancelled. adInfo, the counters and the flags
        // keep their values.
        feedAdLoader.destroy();
        templateAdLoader.clearViews();
        unregisterLifecycle();
        handler.removeCallbacks(refreshTask);
        if (imageLoadCallback != null) {
            imageCache.removeObserver(imageLoadCallback);
            imageLoadCallback = null;
        }
    }

    /**
     * 取消注册Activity生命周期回调
     */
    public void unregisterLifecycle() {
        // isLifecycleRegistered is not reset here, so a later showBanner on this controller will
        // not register the callbacks again.
        Application application = AdSdk.getApplication();
        if (application == null) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 170);
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 126), message);
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Each run first removes any other queued copy of itself, so at most one refresh stays pending
     * even when onAdShow and onActivityResumed both schedule one.
     */
    private class RefreshTask implements Runnable{

        @Override
        public void run() {
            try {
                handler.removeCallbacks(this);
                // A zero count or a non-positive interval stops the cycle without reposting.
                if(remainingCount <= 0 || refreshDelayMs <= 0){
                    return;
                }
                // Example: with a maximum of 3 and an interval of 30000 ms, visible runs at about
                // 30, 60 and 90 seconds request ads. The next run sees a count of 0 and stops. A
                // run while the view is hidden reposts without using up a cycle.
                if(isVisibleEnough()){
                    Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 91));
                    requestAd();
                    // The count drops as soon as the request is sent; the result arrives
                    // asynchronously, so a refresh that returns no ad still uses up a cycle.
                    remainingCount--;
                }else {
                    Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 238));
                }
                // Reposting depends on refreshable, which onActivityPaused clears.
                if(refreshable){
                    handler.postDelayed(refreshTask, refreshDelayMs);
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Forwards every event to the caller's listener, with a null check, and adds controller
     * bookkeeping on show and render success.
     */
    private class InteractionListenerProxy implements BannerAd.BannerInteractionListener{

        private BannerAd.BannerInteractionListener downstreamListener;

        private InteractionListenerProxy(BannerAd.BannerInteractionListener listener){
            this.downstreamListener = listener;
        }

        @Override
        public void onAdClick() {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 75));
            if (downstreamListener != null) {
                downstreamListener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 158));
            if (downstreamListener != null) {
                downstreamListener.onAdShow();
            }

            // The first show sets both the remaining count and the interval from the loaded ad.
            // Later shows, from refreshed ads, update only the interval from currentAdInfo, so the
            // maximum count always comes from the first ad.
            if (isFirstShow) {
                isFirstShow = false;
                if (adInfo != null) {
                    remainingCount = adInfo.getCirculationMaxTime();
                    refreshDelayMs = adInfo.getRefreshInterval();
                }
            } else if (currentAdInfo != null) {
                refreshDelayMs = currentAdInfo.getRefreshInterval();
            }
            // Every show tries to schedule a refresh; RefreshTask's removeCallbacks keeps the
            // duplicates from piling up.
            scheduleRefresh();
        }

        @Override
        public void onAdDismiss() {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 199));
            if (downstreamListener != null) {
                downstreamListener.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 240));
            // A successful render promotes the refreshed ad so that later template tests and shows
            // use it.
            if (currentAdInfo != null) {
                adInfo = currentAdInfo;
            }
            if (downstreamListener != null) {
                downstreamListener.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int type, String msg) {
            String info = Base64DecryptUtils.decrypt(new byte[]{}, 80) + type + HexDecryptUtils.decrypt(new byte[]{}, 215) + msg;
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 96), info);
            if(downstreamListener != null){
                downstreamListener.onRenderFail(type,msg);
            }
        }
    }

    /**
     * 安排刷新
     * 
     * 存在广告且剩余刷新次数和刷新间隔均大于0时，延迟投递刷新任务
     */
    private void scheduleRefresh(){

        // Nothing is posted until an ad is loaded and both the remaining count and the interval
        // are positive.
        if (adInfo == null || remainingCount <= 0 || refreshDelayMs <= 0) {
            return;
        }
        handler.postDelayed(refreshTask, refreshDelayMs);
    }

    private class ImageCacheCallback implements DownloadCacheManager.Observer {

        /**
         * This field shadows the controller's adInfo. It holds the ad whose image is downloading,
         * and the outer field is set only once notifyBannerLoaded runs.
         */
        private BaseAdInfo adInfo;

        private ImageCacheCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String loadedUrl) {
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 94));
            // A success for a different URL is ignored and the observer stays registered.
            if (adInfo != null && TextUtils.equals(loadedUrl, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.resolve(loadedUrl,adInfo.isUseMsaDiskLruCache()));
                notifyBannerLoaded(adInfo);
                imageCache.removeObserver(this);
                imageLoadCallback = null;
            }
        }

        @Override
        public void onFailure(String failedUrl) {
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 78) + failedUrl;
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 236), logInfo);
            if (adInfo != null && TextUtils.equals(failedUrl, adInfo.getAssetImageUrl())) {
                // A failed initial image download reports ERROR_3000 on the main thread. The
                // observer then unregisters and the field is cleared, so destroy has nothing left
                // to remove.
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeObserver(this);
                imageLoadCallback = null;
            }
        }
    }

}
