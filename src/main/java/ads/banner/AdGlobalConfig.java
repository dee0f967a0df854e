/*
 * Runs one banner ad slot. load stores the ad data, container, scale and host listener, then posts
 * creation of a BannerAdView to the main thread. That view calls back into this object: onShow
 * places it in the container, attaches an ExposureView and a VisibilityChecker, and tells the
 * listener rendering succeeded. Show, click and close events go to the monitor reporter and then
 * to the listener. Fields are shared by all callbacks, and onShow and onClose read adInfo
 * unconditionally, so load must have stored an ad before they run; destroy stops exposure checks,
 * empties the container and releases click receivers.
 */
package ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adsdk.core.internal.impl.components.click.AdClickHandler;
import ad.overlay.VisibilityChecker;
import ad.report2.AdMonitorReporter;
import ad.report2.ClickPosition;
import app.analytics2.AnalyticsTracker;
import app.ads.core.Logger2;
import app.ads.core.ViewHelper;
import app.banner.BannerAdView;
import app.device.info.DeviceInfo;
import app.exposure.ExposureView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class AdGlobalConfig implements BannerAdView.BannerAdListener, ExposureView.OnShownListener {

    /**
     * Handler on the main looper. View creation is posted to it and the visibility checker is
     * queued on it, which is why pause, resume and destroy remove the checker from this handler.
     */
    public Handler adHandler;
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * When true, addBannerView places the new banner just off the right edge and animates it in.
     * Only renderBanner sets it; load leaves it as it is.
     */
    public boolean slideIn;
    public Context context;
    public BaseAdInfo adInfo;
    /**
     * Wall-clock milliseconds taken at the start of load, passed to analytics on show and on
     * failure.
     */
    public long startTime = 0;
    /**
     * Caller-supplied scale, clamped and applied to the banner root in addBannerView.
     */
    public float scale;
    public ViewGroup container;  // 广告容器
    public ExposureView exposureView;
    public VisibilityChecker exposureChecker;
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    public BannerAd.BannerInteractionListener listener;
    /**
     * The banner treated as current. animateIn slides it out and replaces it with the incoming
     * view, and destroy clears it.
     */
    public BannerAdView bannerAdView;

    /**
     * Keeps the application context rather than the given one. The click handler shares the same
     * event tracker.
     */
    public AdGlobalConfig(Context context, AdMonitorReporter<BaseAdInfo> eventTracker) {
        this.context = context.getApplicationContext();
        this.eventTracker = eventTracker;
        this.adHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<>(this.context, eventTracker);
    }

    @Override
    public void onShow(BannerAdView view) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 233));

        // 广告信息埋点事件
        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 254), startTime, "");
        // Without a container nothing is attached and no exposure tracking starts, but the
        // listener still receives render success.
        if (container != null) {
            addBannerView(view);
            // 在container中找到ExposureView，先移除之前的，再添加新的
            exposureView = findExposureView(container);
            // findExposureView runs after addBannerView has already replaced the container's
            // children. Removing any match here keeps at most one ExposureView in the container.
            if (exposureView != null) {
                container.removeView(exposureView);
            }
            exposureView = new ExposureView(container);
            // The checker is queued on adHandler. When it finds the container visible it calls
            // reportShow, which reports VIEW and then calls onAdShow.
            exposureChecker = new VisibilityChecker(adHandler, container, new VisibilityChecker.ShowListener() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });
            exposureView.setOnShownListener(this);
            container.addView(exposureView);
        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    @Override
    public void onBannerClick(View view, ClickPosition position) {
        // The click area decides whether the click counts. A rejected click reports nothing and
        // calls no listener.
        ClickAreaType clickArea = ViewHelper.getClickArea(view);
        if (!clickHandler.checkClickEnabled(adInfo, clickArea)) {
            return;
        }
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 159));
        // 广告信息埋点事件
        eventTracker.reportAsync(AdEvent.CLICK, adInfo, position);
        // The click event is queued for reporting first, then the click handler acts, then
        // reportClick tells the listener.
        clickHandler.onClick(adInfo, clickArea);
        reportClick();
    }

    // 渲染失败回调
    @Override
    public void onClose() {
        // 渲染失败回调处理，广告信息上报
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 247));
        // 广告信息埋点事件
        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 60), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 159));
        // 广告回调监听
        if (listener != null) {
            // Every call reports ERROR_3000. Unlike notifyRenderFail, this keeps the listener, so
            // repeated failures reach it again.
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * 点击关闭按钮时关闭广告，并回调该方法
     */
    @Override
    public void onButtonClick() {
        // 点击关闭按钮后的回调
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        // 广告信息埋点事件
        eventTracker.reportAsync(AdEvent.CLOSE, adInfo, null);
        // notifyDismiss clears the listener before destroy tears down the views, so callbacks that
        // arrive later notify no one.
        notifyDismiss();
        destroy();
    }

    /**
     * 暂停曝光检测
     */
    @Override
    public void pauseChecking() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 46));
        if (exposureChecker != null) {
            // Dropping the checker's queued runs stops exposure detection. The checker object is
            // kept for resumeChecking.
            adHandler.removeCallbacks(exposureChecker);
        }
    }

    /**
     * 重新开始曝光检测
     */
    @Override
    public void resumeChecking() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 120));
        if (exposureChecker != null) {
            // Removing before posting leaves exactly one queued run, so repeated resume calls do
            // not stack checks.
            adHandler.removeCallbacks(exposureChecker);
            adHandler.post(exposureChecker);
        }
    }

    /**
     * 在给定的 ViewGroup 中查找是否存在 ExposureView，并返回它
     *
     * @param viewGroup 待查找的 ViewGroup
     * @return ExposureView
     */
    public ExposureView findExposureView(ViewGroup viewGroup) {
        // Scans direct children only and returns the first ExposureView. An empty group, or one
        // with no match, gives null.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ExposureView) {
                return (ExposureView) childAt;
            }
        }
        return null;
    }

    /**
     * 加载并渲染新的banner广告
     */
    public void renderBanner(final BaseAdInfo adInfo) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 49));
        // bannerAdView is set only by the runnable posted from load. A call before that runnable
        // has run logs the three null flags and returns.
        if (container == null || adInfo == null || bannerAdView == null) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 225) + (container == null) + Base64DecryptUtils.decrypt(new byte[]{}, 6) + (adInfo == null) + HexDecryptUtils.decrypt(new byte[]{}, 121) + (bannerAdView == null));
            return;
        }
        adHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Makes the next addBannerView slide in. adInfo is switched only after the new
                    // view accepts it, so an exception during construction leaves the previous ad
                    // in place for onClose.
                    slideIn = true;
                    //显示Banner广告
                    BannerAdView newBannerView = new BannerAdView(context);
                    newBannerView.setViewListener(AdGlobalConfig.this);
                    newBannerView.setAdInfo(adInfo);
                    AdGlobalConfig.this.adInfo = adInfo;
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 93), e);
                    // 加载失败回调
                    onClose();
                }
            }
        });
    }

    public void load(Activity activity, BaseAdInfo adInfo, ViewGroup container,
             float scale, BannerAd.BannerInteractionListener listener) {
        // Set before the null check, so even a failed load updates the timestamp.
        this.startTime = System.currentTimeMillis();
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 118));
        this.adInfo = adInfo;
        this.listener = listener;
        // With no ad, the listener gets ERROR_2001 and is then cleared by notifyRenderFail.
        // Container and scale are not stored.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 206));
            return;
        }
        // The launch activity is attached to the ad before any view is built from it.
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        adHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 231));
                    // Built on the main thread. Any exception during construction goes to onClose,
                    // so the listener sees ERROR_3000.
                    bannerAdView = new BannerAdView(context);
                    bannerAdView.setViewListener(AdGlobalConfig.this);
                    bannerAdView.setAdInfo(adInfo);
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 205), e);
                    onClose();
                }
            }
        });
    }

    /**
     * 将Banner 广告填充到container中
     */
    public final void addBannerView(BannerAdView bannerView) {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 96));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Both branches remove all existing children, including any earlier banner and exposure
        // view, before adding this one.
        if (!slideIn) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            // The starting offset equals the screen width. On a screen 1080 pixels wide the view
            // begins 1080 pixels to the right, then animateIn brings it to 0.
            bannerView.setTranslationX((float) DeviceInfo.getScreenWidth(context));
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
            animateIn(bannerView);
        }

        // Compares the value as given and writes the clamp into the field. For example, -0.2
        // becomes 0.01, 1.3 becomes 1.0, and 0.8 is left unchanged.
        BigDecimal scaleValue = BigDecimal.valueOf((double) scale);
        BigDecimal zero = BigDecimal.valueOf(0.0d);
        BigDecimal one = BigDecimal.valueOf(1.0d);
        if (scaleValue.compareTo(zero) < 0) {
            scale = 0.01f;
        }
        if (scaleValue.compareTo(one) > 0) {
            scale = 1.0f;
        }
        // Scaling applies only to the root, so a banner without one stays at full size.
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Called by the visibility checker. VIEW is reported directly, unlike click and close, which
     * use reportAsync.
     */
    public final void reportShow() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 238));
        eventTracker.report(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public final void reportClick() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 164));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * The listener is cleared after onAdDismiss, so later dismiss or render-fail notices are
     * dropped.
     */
    public final void notifyDismiss() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 162));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    /**
     * The message is built and logged even when there is no listener. The listener is cleared
     * afterwards, so it hears at most one failure through this path.
     */
    public final void notifyRenderFail(int code, String message) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 240) + code + HexDecryptUtils.decrypt(new byte[]{}, 106) + message;
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 129), msg);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    /**
     * Keeps the container, listener and adInfo references; only the current banner reference is
     * cleared.
     */
    public void destroy() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 88));
        if (exposureChecker != null) {
            adHandler.removeCallbacks(exposureChecker);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.releaseReceivers();
        this.bannerAdView = null;
    }

    /**
     * 旧的banner向左滑出，新的banner从右侧滑入
     */
    public final void animateIn(final BannerAdView bannerAdView) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 12));
        // Without a current banner, for example after destroy, no animator runs. The incoming view
        // keeps the offset set in addBannerView.
        if (this.bannerAdView == null) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 146));
        } else {
            int screenWidth = DeviceInfo.getScreenWidth(this.context);
            // The outgoing values run from its current offset to minus the screen width, for
            // example 0 to -1080. The incoming values run from 1080 to 0. Both play together.
            ObjectAnimator outAnimator = ObjectAnimator.ofFloat(this.bannerAdView, HexDecryptUtils.decrypt(new byte[]{}, 5), this.bannerAdView.getTranslationX(), (float) (-screenWidth));
            ObjectAnimator inAnimator = ObjectAnimator.ofFloat(bannerAdView, Base64DecryptUtils.decrypt(new byte[]{}, 230), (float) screenWidth, 0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(outAnimator, inAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the animation ends, the outgoing banner is paused and the incoming one
                    // becomes current. On cancel it becomes current without that pause.
                    if (AdGlobalConfig.this.bannerAdView != null) {
                        AdGlobalConfig.this.bannerAdView.pauseAds();
                    }
                    AdGlobalConfig.this.bannerAdView = bannerAdView;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    AdGlobalConfig.this.bannerAdView = bannerAdView;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Returns the container stored by load, which is null before a successful load.
     */
    public ViewGroup getContainer() {
        return container;
    }

}
