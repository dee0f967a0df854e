/*
 * Renders a splash ad into a caller-supplied container and runs it until it is dismissed. showAd
 * checks its inputs, records the load start time, then on the main thread inflates the template
 * layout, fills whichever views the template provides, binds click handlers, starts a per-second
 * countdown and fades the container in. fadeIn also posts dismissTask on the main handler, so the
 * ad closes by itself after timeoutDelay unless a click, a skip tap or destroy gets there first.
 * Every exit path goes through dismiss or destroy, which cancel both the delayed task and the
 * countdown timer. Clicks, views and closes are reported through the shared AdMonitorReporter, and
 * listener callbacks tell the host what happened.
 */
package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.animation.BounceAnimation;
import app.ads.core.ActivityUtils;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.ads.core.ResourceIds;
import app.util.MainThreadRunner;
import app.ads.core.TimeUtils;
import app.ads.core.ViewHelper;
import app.analytics2.AnalyticsTracker;
import app.task.LoggedTask;
import app.lifecycle.AdInfoCache;
import app.lifecycle.CurrentActivity;
import app.lifecycle.TimerScheduler;
import adsdk.core.internal.impl.components.click.AdClickHandler;
import ad.report2.AdMonitorReporter;

/**
 * 开屏广告渲染器
 */
public class SplashAdRenderer {
    
    /**
     * Length of both the fade-in and the fade-out alpha animations: a quarter of
     * TimeUtils.MILLIS_PER_SECOND.
     */
    public static final int fadeDuration = TimeUtils.MILLIS_PER_SECOND / 4;
    /**
     * Delay before dismissTask runs and closes the ad automatically. It is five times
     * TimeUtils.MILLIS_PER_SECOND and is counted from fadeIn, not from showAd.
     */
    public static final int timeoutDelay = TimeUtils.MILLIS_PER_SECOND * 5;
    
    /**
     * The host view group passed to showAd. It is made visible on fade-in, and on fade-out or
     * destroy it is emptied.
     */
    public ViewGroup container;
    /**
     * Root of the inflated template. trackEvent reads its view event info when reporting a click,
     * so it must be set before any CLICK is reported.
     */
    public EventRecordRelativeLayout layout;
    public BaseAdInfo adInfo;
    /**
     * Host callbacks. Every notification is null-guarded, so a null listener only suppresses
     * callbacks.
     */
    public SplashAd.SplashAdListener listener;
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> adPresenter;
    /**
     * Chosen from the container's activity in showAd. It supplies the layout id to inflate.
     */
    public SplashAdTemplateType templateType;
    /**
     * Created lazily by attachInteraction and reused for each later call.
     */
    public BounceAnimation clickInteractionHelper;
    
    /**
     * Value shown by the countdown view. The timer task shows it and then decrements it, so a
     * stale value at or below zero is first clamped back to 0.
     */
    public int countDownSeconds = 5;
    public TimerScheduler countDownTimer = new TimerScheduler();
    /**
     * Set in showAd just before rendering starts, and passed to both the shown and the failed
     * analytics events.
     */
    public long loadStartTime;
    
    /**
     * Posted by scheduleTimeout and removed by cancelCountDown. When it runs, it performs the same
     * dismiss as a user close.
     */
    public Runnable dismissTask = new LoggedTask(
            Base64DecryptUtils.decrypt(new byte[]{}, 66),
            Base64DecryptUtils.decrypt(new byte[]{}, 195)) {
        @Override
        public void doWork() throws Exception {
            dismiss();
        }
    };
    
    /**
     * The click handler is built on the same reporter instance, so reports made through it and
     * through trackEvent share one tracker.
     */
    public SplashAdRenderer() {
        Context context = AdSdk.getAppContext();
        eventTracker = new AdMonitorReporter<BaseAdInfo>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 18));
        adPresenter = new AdClickHandler<BaseAdInfo>(context, eventTracker);
    }
    
    /**
     * Returns a fresh listener on each call. A click counts only if adPresenter enables that click
     * area for this ad; otherwise it is ignored silently. An accepted click is reported, handed to
     * adPresenter, and then notifies the host and dismisses the ad.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAreaType clickArea = ViewHelper.getClickArea(view);
                boolean handled = adPresenter.checkClickEnabled(adInfo, clickArea);
                if (!handled) {
                    return;
                }
                
                Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 30),
                        HexDecryptUtils.decrypt(new byte[]{}, 57));
                trackEvent(AdEvent.CLICK);
                adPresenter.onClick(adInfo, clickArea);
                handleClick();
            }
        };
    }
    
    /**
     * The listener is stored first so that even the null-argument failure below can reach the
     * host.
     */
    public void showAd(final BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener listener) {
        Logger2.debugMessage(
                Base64DecryptUtils.decrypt(new byte[]{}, 57),
                HexDecryptUtils.decrypt(new byte[]{}, 135));
        this.listener = listener;
        // On this early return adInfo and container stay unassigned, and nothing is inflated or
        // scheduled.
        if (adInfo == null || container == null) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 161), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 189) + (adInfo == null) + 
                    HexDecryptUtils.decrypt(new byte[]{}, 229) + (container == null));
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }
        
        // A local file path is required. An ad whose image has not been cached locally fails with
        // ERROR_3000 before any view work.
        String imgUrl = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgUrl)) {
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }
        
        this.loadStartTime = System.currentTimeMillis();
        this.listener = listener;
        
        // The template depends on the activity hosting the container, which may give a different
        // layout per activity.
        Activity activity = ActivityUtils.getActivity(container);
        this.templateType = SplashAdTemplateType.typeOf(activity);
        this.container = container;
        this.adInfo = adInfo;
        // Records whichever activity is current at show time, which may differ from the
        // container's activity.
        adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
        
        // All inflation and view binding run on the main thread. Any exception inside is turned
        // into a load failure plus a render failure.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = SplashAdRenderer.this.container.getContext();
                    
                    // The inflated layout is cast to EventRecordRelativeLayout, so every template
                    // layout must have that type as its root.
                    layout = (EventRecordRelativeLayout) 
                            ViewHelper.inflateSimple(context, templateType.getLayoutId());
                    SplashAdRenderer.this.container.addView(layout);
                    
                    // Each lookup can return null when the template lacks that view. Every later
                    // use, including bindClickListener, checks for null.
                    final ImageView imageView = (ImageView) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{113, 99, 67, 116, 119, 112, 51, 117, 110, 118, 75, 84, 52, 73, 106, 88, 116, 100, 83, 51, 51, 76, 118, 74, 112, 116, 79, 57, 50, 81, 61, 61, 10}, 196)),
                            ClickAreaType.TYPE_PICTURE);
                    
                    final TextView adMark = (TextView) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 172)),
                            ClickAreaType.TYPE_ADMARK);
                    
                    final TextView title = (TextView) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 123)),
                            ClickAreaType.TYPE_BRAND);
                    
                    final TextView desc = (TextView) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 236)),
                            ClickAreaType.TYPE_SUMMARY);
                    
                    final ViewGroup appInfo = (ViewGroup) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 62)),
                            ClickAreaType.TYPE_OTHER);
                    
                    final TextView action = (TextView) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 129)),
                            ClickAreaType.TYPE_BUTTON);
                    
                    final MimoTemplateFiveElementsView fiveElementsView = 
                            (MimoTemplateFiveElementsView) ViewHelper.findChildView(layout,
                                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 201)));
                    
                    final SplashSkipCountDownView countDownView = (SplashSkipCountDownView) ViewHelper.findViewWithClickArea(
                            layout,
                            ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 164)),
                            ClickAreaType.TYPE_COUNTDOWN);
                    
                    // Glide loads the locally cached path found earlier, using the container's
                    // context.
                    if (imageView != null) {
                        Glide.with(SplashAdRenderer.this.container.getContext()).load(imgUrl).into(imageView);
                    }
                    
                    if (adMark != null) {
                        adMark.setText(SplashAdRenderer.this.adInfo.getAdMarkSpannable());
                    }
                    
                    if (title != null) {
                        title.setText(SplashAdRenderer.this.adInfo.getTemplateAppName());
                    }
                    
                    if (desc != null) {
                        desc.setText(SplashAdRenderer.this.adInfo.getSummary());
                    }
                    
                    // Only the action button gets the bounce effect.
                    if (action != null) {
                        action.setText(SplashAdRenderer.this.adInfo.getButtonName());
                        attachInteraction(action);
                    }
                    
                    // Shows the starting value (5 by default) before the first timer tick.
                    if (countDownView != null) {
                        countDownView.setCountDown(String.valueOf(countDownSeconds));
                    }
                    
                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 165)));
                        fiveElementsView.a(null, 
                                SplashAdRenderer.this.adInfo.getAppDeveloper(), 
                                SplashAdRenderer.this.adInfo.getAppVersion(), 
                                SplashAdRenderer.this.adInfo.getAppPrivacy(),
                                SplashAdRenderer.this.adInfo.getAppPermission(), true, true);
                        // The element row is filled in every time but shown only when the ad asks
                        // for app elements; otherwise it is GONE and takes no space.
                        fiveElementsView.setVisibility(
                                SplashAdRenderer.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks open the given URL the same way. openWebPage ignores
                        // an empty URL.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View v, String url) {
                                openWebPage(url);
                            }
                            
                            @Override
                            public void b(View v, String url) {
                                openWebPage(url);
                            }
                        });
                    }
                    
                    // 绑定点击监听器
                    bindClickListener((View) imageView, createClickListener());
                    bindClickListener((View) adMark, createClickListener());
                    bindClickListener((View) title, createClickListener());
                    bindClickListener((View) desc, createClickListener());
                    // Each view gets its own listener instance, and the listener reads the click
                    // area from the view it is called for.
                    bindClickListener((View) appInfo, createClickListener());
                    bindClickListener((View) action, createClickListener());
                    
                    // 倒计时点击关闭
                    bindClickListener((View) countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Skip taps bypass the click-enable check and report CLOSE instead of
                            // CLICK, then dismiss just as the timeout would.
                            trackEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });
                    
                    // 倒计时
                    countDownTimer.schedule(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Trace with the default of 5: the ticks show 5, 4, 3, 2, 1, 0, and
                            // the counter then sits at -1, so every later tick clamps it and shows
                            // 0 again. Reaching zero does not dismiss; only dismissTask, a skip or
                            // a click does.
                            if (countDownSeconds <= 0) {
                                countDownSeconds = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(String.valueOf(countDownSeconds));
                            }
                            countDownSeconds--;
                        }
                    });
                    
                    // fadeIn schedules the timeout, so the five-second auto-dismiss starts only
                    // once rendering has succeeded this far.
                    fadeIn((View) SplashAdRenderer.this.container);
                    trackEvent(AdEvent.VIEW);
                    notifyAdShown();
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 162), 
                            Base64DecryptUtils.decrypt(new byte[]{}, 234), e);
                    // Stops the countdown already scheduled. The host then receives both
                    // onAdLoadFailed and onAdRenderFailed.
                    countDownTimer.cancel();
                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (SplashAdRenderer.this.listener != null) {
                        SplashAdRenderer.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }
    
    /**
     * Runs in this order: post the auto-dismiss, make the container visible, then animate the
     * passed view from transparent to opaque.
     */
    public final void fadeIn(View view) {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                Base64DecryptUtils.decrypt(new byte[]{}, 180));
        scheduleTimeout();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(fadeDuration);
        view.startAnimation(animation);
    }
    
    public final void fadeOut() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                Base64DecryptUtils.decrypt(new byte[]{}, 161));
        // Removing the pending dismissTask first keeps a manual close from being followed by a
        // second dismiss when the timeout fires.
        cancelCountDown();
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(fadeDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            // Views are removed only after the animation finishes, so the fade stays visible. Note
            // that onAdDismissed has already been sent by dismiss before this runs.
            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.cancel();
            }
        });
        container.startAnimation(animation);
    }
    
    /**
     * Removes only the delayed auto-dismiss. The per-second countdown is stopped separately
     * through countDownTimer.cancel().
     */
    public final void cancelCountDown() {
        AdSdk.getMainHandler().removeCallbacks(dismissTask);
    }
    
    /**
     * Posts on the SDK main handler, so dismissTask runs on that handler's thread.
     */
    public final void scheduleTimeout() {
        AdSdk.getMainHandler().postDelayed(dismissTask, timeoutDelay);
    }
    
    /**
     * Cancels a bounce still in progress before replaying it on the new target, because one
     * animation instance is shared.
     */
    public final void attachInteraction(View target) {
        if (target == null) {
            return;
        }
        if (clickInteractionHelper != null && clickInteractionHelper.isRunning()) {
            clickInteractionHelper.cancel();
        }
        if (clickInteractionHelper == null) {
            clickInteractionHelper = new BounceAnimation(false);
        }
        clickInteractionHelper.playOn(target);
        clickInteractionHelper.start();
    }
    
    /**
     * Does nothing without a URL, a container, or a live activity. Any exception while starting
     * the page is logged and not rethrown.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }
            // Stores the ad info under its id, the same id that goes into the intent extras below.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Starts the web page in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 107), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 40), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                    HexDecryptUtils.decrypt(new byte[]{}, 205));
            activity.startActivity(intent);
            Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 153),
                    Base64DecryptUtils.decrypt(new byte[]{}, 216));
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 80), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
        }
    }
    
    /**
     * Clicks are reported asynchronously together with the layout's recorded view event info; all
     * other events are reported synchronously with just the ad info.
     */
    public final void trackEvent(AdEvent event) {
        Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 29),
                new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 165), event.name(),
                        HexDecryptUtils.decrypt(new byte[]{}, 200), event.value()});
        if (event == AdEvent.CLICK) {
            eventTracker.reportAsync(event, adInfo, layout.getViewEventInfo());
        } else {
            eventTracker.report(event, adInfo);
        }
    }
    
    /**
     * Sends the shown analytics event with the load start time, then calls onAdShow.
     */
    public final void notifyAdShown() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 47),
                HexDecryptUtils.decrypt(new byte[]{}, 146));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 123),
                Base64DecryptUtils.decrypt(new byte[]{}, 99),
                loadStartTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }
    
    /**
     * Builds a message from the error code and text for the log. Analytics is sent only when an ad
     * is already attached, but the host is told in every case.
     */
    public final void notifyLoadFailed(MimoAdError error) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 177) + error.ERROR_CODE +
                HexDecryptUtils.decrypt(new byte[]{}, 212) + error.ERROR_MSG;
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 67), message);
        // adInfo is not yet assigned when loading fails before rendering starts
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                    HexDecryptUtils.decrypt(new byte[]{}, 125),
                    Base64DecryptUtils.decrypt(new byte[]{}, 13),
                    loadStartTime, HexDecryptUtils.decrypt(new byte[]{}, 15));
        }
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }
    
    /**
     * Lets callers pass views a template may not contain without checking each one.
     */
    public final void bindClickListener(View target, View.OnClickListener listener) {
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }
    
    /**
     * Reached from the timeout, the skip view and accepted clicks. The host is notified right away
     * while the fade-out is still running.
     */
    public final void dismiss() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                Base64DecryptUtils.decrypt(new byte[]{}, 114));
        fadeOut();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
    
    /**
     * onAdClick is sent before dismiss, so the host sees the click before the dismissal.
     */
    public final void handleClick() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 12),
                HexDecryptUtils.decrypt(new byte[]{}, 131));
        if (listener != null) {
            listener.onAdClick();
        }
        dismiss();
    }
    
    /**
     * Tears down without animating and without calling any listener: it releases the click
     * handler's receivers, empties the container, and stops both the pending dismiss and the
     * countdown.
     */
    public void destroy() {
        if (adPresenter != null) {
            adPresenter.releaseReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelCountDown();
        countDownTimer.cancel();
    }
}
