/*
 * Presents one banner ad inside a host container and relays its life cycle to a
 * BannerAd.BannerInteractionListener. bind stores the ad, activity and listener, then builds a
 * BannerView on the main-thread handler; the view calls back into this presenter. onShown attaches
 * the view, replaces any ExposureView in the container and creates a VisibilityChecker whose show
 * callback reports the view event. Clicks, close, render failure and refresh all share the adInfo,
 * bannerView, container, firstShow and interactionListener fields, so bind must run first; refresh
 * works only once a bannerView exists.
 */
package ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.overlay.VisibilityChecker;
import ad.report2.AdMonitorReporter;
import ad.report2.ClickPosition;
import adsdk.core.internal.impl.components.click.AdClickHandler;
import app.ads.core.Logger2;
import app.ads.core.ViewHelper;
import app.analytics2.AnalyticsTracker;
import app.device.info.DeviceInfo;
import app.banner.BannerView;
import app.exposure.ExposureView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * 广告绑定管理器
 */
public class BannerAdPresenter implements BannerView.ViewListener, ExposureView.OnShownListener {
    /**
     * Always the application context taken in the constructor; new BannerView instances are built
     * with it, while the separate activity field is used for binding and for reading the
     * orientation.
     */
    public Context appContext;

    /**
     * Requested banner scale; attachBannerView clamps it in place, so after one attach it holds
     * the clamped value.
     */
    public float scale;
    public ViewGroup container;
    public Handler handler;

    public BannerView bannerView;

    /**
     * Set when bind starts and passed to every AnalyticsTracker call, so success and failure
     * events are measured from the same start.
     */
    public long loadStartTime = 0L;

    public AdMonitorReporter<BaseAdInfo> reporter;

    /**
     * Host callbacks; notifyDismissed and notifyRenderFail set this to null, so after either one
     * no further callbacks are delivered.
     */
    public BannerAd.BannerInteractionListener interactionListener;

    public AdClickHandler<BaseAdInfo> clickController;

    /**
     * The handler is tied to the main looper, so every Runnable posted by bind, refresh and
     * resumeChecking runs on the UI thread.
     */
    public BannerAdPresenter(Context context, AdMonitorReporter<BaseAdInfo> reporter) {
        this.appContext = context.getApplicationContext();
        this.reporter = reporter;
        this.handler = new Handler(Looper.getMainLooper());
        clickController = new AdClickHandler<>(appContext, reporter);
    }


    /**
     * Runs only when the click controller allows the clicked area. When it does, the order is:
     * report CLICK asynchronously with the touch position, hand the click to the controller, then
     * notify the host.
     */
    @Override
    public void onAdClick(View view, ClickPosition clickPosition) {
        ClickAreaType clickAreaType = ViewHelper.getClickArea(view);
        if (!clickController.checkClickEnabled(adInfo, clickAreaType)) {
            return;
        }
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 118));
        reporter.reportAsync(AdEvent.CLICK, adInfo, clickPosition);
        clickController.onClick(adInfo, clickAreaType);
        notifyAdClick();
    }

    /**
     * Unlike notifyDismissed, this keeps the listener, so repeated clicks each reach the host.
     */
    public final void notifyAdClick() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 184));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Reports CLOSE, tells the host the ad was dismissed, then tears down the views.
     */
    @Override
    public void onClose() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 202));
        reporter.reportAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismissed();
        // clearViews runs after notifyDismissed, so the host is notified before the container is
        // emptied.
        clearViews();
    }

    /**
     * 清除视图绑定，不回调关闭事件
     */
    public void clearViews() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 163));
        // Cancels any queued visibility check so it does not run against a container that is about
        // to be emptied.
        if (visibilityChecker != null) {
            handler.removeCallbacks(visibilityChecker);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickController.releaseReceivers();
        // With bannerView null, a later refresh takes its error branch and does nothing.
        bannerView = null;
    }

    /**
     * Stops only pending visibility checks; the checker stays in place so resumeChecking can post
     * it again.
     */
    @Override
    public void pauseChecking() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 186));
        if (visibilityChecker != null) {
            handler.removeCallbacks(visibilityChecker);
        }
    }

    @Override
    public void resumeChecking() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 243));
        if (visibilityChecker != null) {
            // Removing before posting keeps at most one queued copy of the checker, even when
            // resume is called twice.
            handler.removeCallbacks(visibilityChecker);
            handler.post(visibilityChecker);
        }
    }


    /**
     * Keeps the listener, unlike notifyRenderFail, and always reports ERROR_3000. It reads adInfo,
     * which is non-null on every path from bind, because bind returns early for a null ad.
     */
    @Override
    public void onFailed() {
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 235));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 64), loadStartTime, HexDecryptUtils.decrypt(new byte[]{}, 213));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Clearing the listener makes dismissal a one-time event: a second close still reports CLOSE
     * but reaches no host callback.
     */
    public final void notifyDismissed() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 155));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * The single exposure view in the container; onShown removes any existing one before adding a
     * new one.
     */
    public ExposureView exposureView;
    public VisibilityChecker visibilityChecker;

    /**
     * Attaches the view and sets up exposure tracking only when bind has stored a container.
     * onRenderSuccess fires even when the container is null.
     */
    @Override
    public void onShown(final BannerView view) {

        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 189));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 106), loadStartTime, "");
        if (container != null) {
            attachBannerView(view);

            // Removes the first ExposureView still in the container so that each show leaves only
            // one.
            exposureView = findExposureView(container);
            if (exposureView != null) {
                container.removeView(exposureView);
            }
            exposureView = new ExposureView(container);
            // A fresh checker replaces the field. It is not posted here; it runs when
            // resumeChecking posts it, and its show callback calls reportShown.
            visibilityChecker = new VisibilityChecker(handler, container, new VisibilityChecker.ShowListener() {

                @Override
                public void onAdShow() {
                    reportShown();
                }
            });
            exposureView.setOnShownListener(this);
            container.addView(exposureView);
        }

        //渲染成功，回调渲染成功
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Linear scan that returns the first ExposureView child, or null when the container has none.
     */
    public ExposureView findExposureView(ViewGroup container) {
        ExposureView view = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ExposureView) {
                return (ExposureView) child;
            }
        }
        return view;
    }


    //为 true 时用转场动画展示
    public boolean firstShow;

    /** 用新的广告数据重新渲染，新视图以转场动画替换当前视图 */
    public void refresh(final BaseAdInfo newAdInfo) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 228));
        // All three must be set. Without a bannerView there is nothing to slide out, so the call
        // only logs which of the three values are null.
        if (container != null && newAdInfo != null && bannerView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Makes the next onShown animate the new view in and the current one out,
                        // instead of swapping them at once.
                        firstShow = true;
                        BannerView view = new BannerView(appContext);
                        view.setViewListener(BannerAdPresenter.this);
                        view.bind(activity, newAdInfo);
                        // adInfo is replaced only after bind succeeds; if bind throws, onFailed
                        // still reports against the previous ad.
                        adInfo = newAdInfo;
                    } catch (Exception e) {
                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 65), e);
                        onFailed();
                    }
                }
            });
            return;
        }
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 105),
                HexDecryptUtils.decrypt(new byte[]{}, 214) + (container == null)
                        + HexDecryptUtils.decrypt(new byte[]{}, 140) + (newAdInfo == null)
                        + HexDecryptUtils.decrypt(new byte[]{}, 26) + (bannerView == null));
    }

    /***绑定广告**/
    public void bind(final Activity activity, final BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // Timestamp taken before any validation, so even the null-ad failure path has a start
        // time.
        loadStartTime = System.currentTimeMillis();
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 111));
        this.adInfo = adInfo;
        this.activity = activity;
        this.interactionListener = listener;
        // A null ad fails at once with ERROR_2001 and returns before the scale and container are
        // stored, so onShown would later skip attaching.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 253));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // View creation and binding are posted to the main looper. Any exception from them is
        // routed to onFailed rather than escaping the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    // First bind swaps the view in without animation; only refresh sets this to
                    // true.
                    firstShow = false;
                    bannerView = new BannerView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, adInfo);
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 254), e);
                    onFailed();
                }
            }
        });
    }

    /**
     * The listener is cleared after a render failure, so each bind reports at most one failure of
     * this kind to the host.
     */
    public final void notifyRenderFail(int errorCode, String errorMsg) {
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 118) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 49) + errorMsg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    public Activity activity;
    public BaseAdInfo adInfo;

    /**
     * Both branches replace every child of the container with the new view, centred horizontally
     * and filling the parent. The animated branch first moves the view one screen width to the
     * right, so slideIn starts it off-screen.
     */
    public final void attachBannerView(final BannerView view) {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 155));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (!firstShow) {
            container.removeAllViews();
            container.addView(view, params);
        } else {
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, params);
            slideIn(view);
        }
        //根据模板调整参数
        adjustForOrientation(view);
        // Clamps the scale with BigDecimal comparisons: for example, −0.5 becomes 0.01 and 1.5
        // becomes 1, while values from 0 to 1 are kept. The result is applied to both axes of the
        // banner root.
        BigDecimal scaleDecimal = BigDecimal.valueOf(scale);
        BigDecimal small = BigDecimal.valueOf(0);
        BigDecimal big = BigDecimal.valueOf(1);
        if (scaleDecimal.compareTo(small) < 0) {
            scale = 0.01f;
        }
        if (scaleDecimal.compareTo(big) > 0) {
            scale = 1f;
        }
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }

    }

    /**
     * Returns without animating when no current bannerView exists. Otherwise it plays two
     * animations together: the old view moves from its current offset to −screenWidth while the
     * new one moves from screenWidth to 0.
     */
    public final void slideIn(final BannerView view) {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 96));

        if (bannerView == null) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 48));
            return;
        }

        final int screenWidth = DeviceInfo.getScreenWidth(appContext);
        //先滑出
        ObjectAnimator oaOut = ObjectAnimator.ofFloat(bannerView, HexDecryptUtils.decrypt(new byte[]{}, 139), bannerView.getTranslationX(), -screenWidth);
        //新的滑入
        ObjectAnimator oaIn = ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 126), screenWidth, 0);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(oaOut, oaIn);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the animation ends is the old view released and the field pointed at
                // the new view; until then refresh still sees the old one.
                if (null != bannerView) {
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the new view still becomes current, but the old one is not released
                // here.
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        as.start();

    }


    /**
     * 适配不同的模板：横屏时调整下载按钮的边距和视图宽度
     */
    public final void adjustForOrientation(final BannerView view) {
        //非 TEMPLATE_1 模板在横屏时特殊处理
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1) {
            // Only non-TEMPLATE_1 templates in landscape are adjusted. The view is hidden until
            // the posted Runnable has measured it and fixed its width, then shown again.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setVisibility(View.INVISIBLE);
                view.post(new Runnable() {
                    @Override
                    public void run() {

                        // Both bounds derive from the screen width, and multiplying before
                        // dividing limits integer truncation. With a screen width of 2340 px, the
                        // upper bound is 1560 px and the lower bound is 1080 px.
                        int height = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                        int width = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;
                        TextView downLoadView = view.getDownLoadView();
                        if (downLoadView != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                            // The left margin grows linearly from 7.3 dp toward 12.4 dp as the
                            // view width moves from the lower bound to the upper. For example, a
                            // view 1320 px wide with dpToPx(5.1f) = 15 gives 15·240/480 = 7 px of
                            // extra margin after integer division.
                            layoutParams.leftMargin = DeviceInfo.dpToPx(view.getContext(), 5.1f) * (view.getWidth() - width) / (height - width) + DeviceInfo.dpToPx(view.getContext(), 7.3f);
                            layoutParams.rightMargin = DeviceInfo.dpToPx(view.getContext(), 10.9f);
                            downLoadView.setLayoutParams(layoutParams);
                        }
                        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                        // Clamps the view width into the range between the two bounds; a width
                        // already inside the range is left unchanged.
                        if (view.getWidth() > height) {
                            layoutParams1.width = height;
                        } else if (view.getWidth() < width) {
                            layoutParams1.width = width;
                        }
                        view.setLayoutParams(layoutParams1);
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Sends the VIEW event through report rather than reportAsync, then tells the host the ad was
     * shown.
     */
    public final void reportShown() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 251));
        reporter.report(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public ViewGroup getContainer() {
        return container;
    }
}
