/*
 * Renders an HTML template ad into a container supplied by the caller and passes its lifecycle
 * events to a listener. render stores the ad info, container and listener in public fields. It
 * then builds an HtmlAdView on the main thread, loads the ad's H5 template into it and attaches
 * it, which leads to reportShown. User actions come back through the ViewCallback from
 * createViewCallback, which sends clicks to the click handler and the reporter, and opens privacy
 * or permission pages through startWebViewActivity. All these paths read the same fields, so
 * render must run before any callback or report uses adInfo or templateView.
 */
package ad.template.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.template.web.HtmlAdView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.internal.impl.components.click.AdClickHandler;
import app.lifecycle.AdInfoCache;
import app.lifecycle.CurrentActivity;
import ad.report2.AdMonitorReporter;
import app.ads.core.ActivityUtils;
import app.ads.core.Logger2;
import app.ads.core.AdSdk;
import app.util.MainThreadRunner;
import app.analytics2.AnalyticsTracker;

public class TemplateAdController {

    public ViewGroup container;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener adListener;
    /**
     * Set when render starts and passed to every analytics call, so tracked events are measured
     * from the start of rendering.
     */
    public long startTime;
    /**
     * Set to null once the ad closes; reportAdEvent reads it for CLICK events only.
     */
    public HtmlAdView templateView;
    public AdClickHandler<BaseAdInfo> adTracker;
    public AdMonitorReporter<BaseAdInfo> clickReporter;

    /**
     * The click handler is given the same reporter instance, so click tracking and reportAdEvent
     * send their reports through one object.
     */
    public TemplateAdController() {
        Context context = AdSdk.getAppContext();
        clickReporter = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[] {}, 160));
        adTracker = new AdClickHandler<BaseAdInfo>(context, clickReporter);
    }

    /**
     * Logs the error code and message, records a failure analytics event stamped with startTime,
     * then forwards the same code and message to the listener.
     */
    public final void handleRenderError(MimoAdError error) {
        String message = HexDecryptUtils.decrypt(new byte[] {}, 86) + error.ERROR_CODE
                + HexDecryptUtils.decrypt(new byte[] {}, 14) + error.ERROR_MSG;
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] {}, 46), message);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[] {}, 146),
                HexDecryptUtils.decrypt(new byte[] {}, 88), startTime,
                Base64DecryptUtils.decrypt(new byte[] {}, 213));
        if (adListener != null) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Only CLICK carries the template view's event info and is sent asynchronously; every other
     * event is sent synchronously with just the ad info. With no reporter, events are dropped
     * silently.
     */
    public final void reportAdEvent(final AdEvent event) {
        if (clickReporter == null) {
            return;
        }
        if (event == AdEvent.CLICK) {
            clickReporter.reportAsync(event, adInfo, templateView.getViewEventInfo());
        } else {
            clickReporter.report(event, adInfo);
        }
    }

    /**
     * The anonymous callback reads the controller's fields when each event fires, not when it is
     * created, so it sees whatever render last stored.
     */
    public final ViewCallback createViewCallback() {
        return new ViewCallback() {

            @Override
            public void onClose() {
                // View removal is posted to the main thread, so onAdDismissed below may reach the
                // listener before the view is gone. CLOSE is reported after templateView is
                // cleared, which works because the non-click path never reads it.
                MainThreadRunner.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        reportAdEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickLocation) {
                // If the handler rejects clicks for this area type, nothing is reported and the
                // listener is not told.
                ClickAreaType clickType = ClickAreaType.typeOf(clickLocation);
                if (!adTracker.checkClickEnabled(adInfo, clickType)) {
                    return;
                }
                // The handler runs first, then the CLICK report, then the listener.
                adTracker.onClick(adInfo, clickType);
                reportAdEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPrivacyClick() {
                startWebViewActivity(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                startWebViewActivity(adInfo.getAppPermission());
            }

        };
    }

    /**
     * Returns silently when the URL is empty, there is no container, or the container has no live
     * activity. The ad is cached under its id so the opened activity can find it from the id
     * extra. Any failure is logged rather than thrown.
     */
    public final void startWebViewActivity(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the activity start even when the context used is not the front task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 246), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 66), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[] {}, 39),
                    HexDecryptUtils.decrypt(new byte[] {}, 129));
            activity.startActivity(intent);
            Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[] {}, 39),
                    HexDecryptUtils.decrypt(new byte[] {}, 223));
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 221),
                    Base64DecryptUtils.decrypt(new byte[] {}, 12), e);
        }
    }

    public void render(final BaseAdInfo info, final ViewGroup parent, final TemplateAd.TemplateAdInteractionListener listener) {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[] {}, 20),
                HexDecryptUtils.decrypt(new byte[] {}, 197));
        // These fields are set on the calling thread before the main-thread work runs, so the
        // callbacks and reports inside it can use them.
        startTime = System.currentTimeMillis();
        container = parent;
        adInfo = info;
        if (adInfo != null) adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
        adListener = listener;
        MainThreadRunner.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Clears the container first so only one template view is shown at a time. The
                    // new view is created before the checks below.
                    container.removeAllViews();
                    templateView = new HtmlAdView(AdSdk.getAppContext());
                    if (info == null) {
                        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] {}, 190),
                                HexDecryptUtils.decrypt(new byte[] {}, 233));
                        handleRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // An ad with no H5 template fails with the same 3008 error as a missing ad.
                    if (TextUtils.isEmpty(info.getH5Template())) {
                        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] {}, 108),
                                HexDecryptUtils.decrypt(new byte[] {}, 209));
                        handleRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The callback is attached before loading so it is already in place when the
                    // page starts.
                    templateView.setTemplateUIControllerAdListener(createViewCallback());
                    templateView.loadHtml(info.getH5Template());
                    container.addView(templateView);
                    reportShown();
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 86),
                            HexDecryptUtils.decrypt(new byte[] {}, 217), e);
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Releases the click handler's receivers and empties the container, but leaves the stored
     * fields as they are.
     */
    public void destroy() {
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[] {}, 216),
                HexDecryptUtils.decrypt(new byte[] {}, 16));
        if (adTracker != null) {
            adTracker.releaseReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Called only from render, after the view has been added. It reports VIEW, tracks the show
     * with startTime, then notifies the listener.
     */
    public final void reportShown() {
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[] {}, 80),
                HexDecryptUtils.decrypt(new byte[] {}, 224));
        reportAdEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[] {}, 197),
                Base64DecryptUtils.decrypt(new byte[] {}, 34), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * The template view fires these events. onClick passes a location string that
     * ClickAreaType.typeOf turns into an area type.
     */
    public interface ViewCallback {

        void onClose();

        void onClick(String clickLocation);

        void onPrivacyClick();

        void onPermissionClick();

    }

}
