/*
 * Presents one feed video ad and reports its events. show() stores the activity, container, ad and
 * listener, registers activity lifecycle callbacks and posts a visibility check to the main
 * thread; when that check fires, reportShow() runs. bindAd() inflates the ad layout, wires the
 * video view's callbacks and reports a view event. The lifecycle, click and close callbacks read
 * the shared fields when they fire, not when they are created. close() and the host activity's
 * destruction both end in release(), which undoes the registration and any pending check.
 */
package ad.feed.video.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.lifecycle.CurrentActivity;
import app.ads.core.Logger2;
import app.ads.core.AdSdk;
import app.ads.core.ResourceIds;
import app.ads.core.ViewHelper;
import app.analytics2.AnalyticsTracker;
import adsdk.core.internal.impl.components.click.AdClickHandler;
import ad.report2.AdMonitorReporter;
import ad.overlay.VisibilityChecker;

/**
 * Shows a feed video ad in a container, follows the host activity's lifecycle
 * to pause and resume playback, and reports show, click and close events.
 */
public class FeedVideoAdPresenter {

    /**
     * Written by both bindAd and show; every callback reads the current value at event time.
     */
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public View adView;
    public Activity activity;
    public FeedVideoView videoView;
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> adTracker;
    /**
     * Set before the application lookup, so registerLifecycle registers at most once while this
     * stays true.
     */
    public boolean lifecycleRegistered = false;
    public EventRecordFrameLayout recordLayout;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Starts muted; kept so that a video view built later by initVideoView starts with the last
     * value passed to setMuted.
     */
    public boolean muted = true;
    /**
     * Holds the runnable posted in show so that release can remove it from the handler queue.
     */
    public VisibilityChecker clickTracker;
    /**
     * Bound to the main looper, so visibility checks run on the UI thread whichever thread calls
     * show.
     */
    public Handler mainHandler;

    /**
     * The click handler is given the same reporter, so clicks and other events go through one
     * reporting instance.
     */
    public FeedVideoAdPresenter() {
        Context context = AdSdk.getAppContext();
        eventTracker = new AdMonitorReporter<>(context, HexDecryptUtils.decrypt(new byte[]{}, 53));
        adTracker = new AdClickHandler<>(context, eventTracker);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * May be null; every call on it is guarded.
     */
    public FeedAd.FeedInteractionListener interactionListener;

    /**
     * A null ad reports a render failure and returns null. On an exception it still returns
     * whatever adView holds, which can be null or a view inflated before the failure.
     */
    public View bindAd(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 3));
            reportError();
            return null;
        }
        try {
            adInfo = baseAdInfo;
            // Records the activity in the foreground when binding, not the one passed to show.
            adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
            initVideoView();
            // Reached only if initVideoView completed, because an exception skips straight to the
            // catch.
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 63), e);
            reportError();
        }
        return adView;
    }

    public final void registerLifecycle() {
        // Proceeds when adInfo is null. It stops only when the ad is known not to be a video ad.
        // Needs activity to be set, as show does before calling it.
        if (lifecycleRegistered || (adInfo != null && !adInfo.isVideoAd())) {
            return;
        }
        lifecycleRegistered = true;
        Application application = AdSdk.getApplication();
        if (application == null) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 28));
            return;
        }
        // Captured once. The callbacks then match any activity of this class, not only this
        // instance.
        String canonicalActivityName = activity.getClass().getCanonicalName();
        // Reused until unregisterLifecycle clears it. After that, a new object captures the
        // activity name of that time.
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
                    // Events from activities of other classes, or arriving before a video view
                    // exists, are ignored.
                    if (videoView == null || !adInfo.isVideoAd() || !TextUtils.equals(canonicalActivityName, activity.getClass().getCanonicalName())) {
                        return;
                    }
                    videoView.l();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Same filter as resume, so only the host activity class's pause reaches the
                    // video view.
                    if (videoView == null || !adInfo.isVideoAd() || !TextUtils.equals(canonicalActivityName, activity.getClass().getCanonicalName())) {
                        return;
                    }
                    videoView.i();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // When the host class is destroyed, release runs, and that unregisters these
                    // callbacks.
                    if (!TextUtils.equals(canonicalActivityName, activity.getClass().getCanonicalName())) {
                        return;
                    }
                    release();
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The order is: notify the listener, empty the container, report CLOSE, then release. The
     * report comes before release, which drops the activity reference.
     */
    public final void close() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 247));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * Called from the visibility checker. The listener is told even when adInfo is null; the
     * analytics event is sent only with an ad.
     */
    public final void reportShow() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 90));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 48), System.currentTimeMillis(), "");
        }
    }

    /**
     * Removing the pending check stops a show report after release. Container and views are left
     * as they are. Each step checks for null, so repeated calls do no harm.
     */
    public void release() {
        if (adTracker != null) {
            adTracker.releaseReceivers();
        }
        if (clickTracker != null) {
            mainHandler.removeCallbacks(clickTracker);
        }
        unregisterLifecycle();
        activity = null;
    }

    /**
     * Clearing the field lets a later registerLifecycle build fresh callbacks.
     */
    public void unregisterLifecycle() {
        Application application = AdSdk.getApplication();
        if (application == null) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 97));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * CLICK is reported asynchronously with the touch data recorded by recordLayout, so
     * initVideoView must have run first. Every other event is reported synchronously.
     */
    public final void trackEvent(final AdEvent event) {
        Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 138));
        if (event == AdEvent.CLICK) {
            eventTracker.reportAsync(event, adInfo, recordLayout.getViewEventInfo());
        } else {
            eventTracker.report(event, adInfo);
        }
    }

    public final void initVideoView() {
        // Inflates the layout, then looks up the recording frame and the video view inside it by
        // resource id.
        adView = ViewHelper.inflateSimple(AdSdk.getAppContext(), ResourceIds.getResourceIdH(Base64DecryptUtils.decrypt(new byte[]{}, 3)));

        recordLayout = (EventRecordFrameLayout) ViewHelper.findChildView(adView, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 14)));

        videoView = (FeedVideoView) ViewHelper.findChildView(adView, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 70)));
        // The stored mute setting is applied before the ad is handed to the video view.
        videoView.setVideoMute(muted);

        videoView.a(adInfo);
        // Forwards the video view's playback callbacks to the listener, with a null check each
        // time.
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void a(View view) {
                // The area type of the touched view decides, through adTracker, whether this click
                // counts. A rejected click is neither handled nor reported.
                ClickAreaType areaType = ViewHelper.getClickArea(view);
                if (!adTracker.checkClickEnabled(adInfo, areaType)) {
                    return;
                }
                Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 162));
                adTracker.onClick(adInfo, areaType);
                // Reported after the click handler acts, then the listener is told last.
                trackEvent(AdEvent.CLICK);

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void a() {
                // Routes this callback through close, so the container is emptied and CLOSE is
                // reported.
                FeedVideoAdPresenter.this.close();
            }
        });
    }

    /**
     * Applies the value now if a video view exists, and stores it for views built later.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        this.muted = muted;
    }

    public void show(Activity activity, ViewGroup container, BaseAdInfo ad, FeedAd.FeedInteractionListener interactionListener) {
        // A null ad yields an empty string for the log.
        String adMonitorExtraInfo = ad == null ? "" : ad.getUpId();

        Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 236), adMonitorExtraInfo);

        // The fields are set before registerLifecycle, because it reads activity and adInfo.
        adInfo = ad;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;

        registerLifecycle();

        // A new checker is made for each show and watches the given container.
        clickTracker = new VisibilityChecker(mainHandler, container, new VisibilityChecker.ShowListener() {
            @Override
            public void onAdShow() {
                reportShow();
            }
        });

        mainHandler.removeCallbacks(clickTracker);
        mainHandler.post(clickTracker);
    }

    public final void reportError() {
        Logger2.errorMessage(
                HexDecryptUtils.decrypt(new byte[]{}, 166)
                , HexDecryptUtils.decrypt(new byte[]{}, 200)
        );

        if (interactionListener == null) {
            return;
        }
        // Every failure reported here uses ERROR_3001, and nothing is sent when no listener is
        // set.
        MimoAdError error = MimoAdError.ERROR_3001;
        interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
    }
}
