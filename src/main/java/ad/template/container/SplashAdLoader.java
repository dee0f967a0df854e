/*
 * Loads a full-screen splash ad through MMAdSplash into a FrameLayout and relays its lifecycle
 * events to an AdInfo callback, or to AdInfo.logEvent when no callback is set. loadDefault and
 * loadWithCallback store the callback and then call loadSplash. loadSplash resolves an Activity,
 * configures the ad, attaches the container through the given AdHost or the shared AdManager2
 * container, and starts loading with a listener. Dismiss, skip and error all end in closeAd. All
 * state lives in fields of one shared instance, so each load overwrites the callback, slotId and
 * container of the previous one.
 */
package ad.template.container;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import ad.report.AdReporter;
import app.util.AppLog;
import app.messaging.ui.ScreenStateUtils;
import app.startup2.AdSdkHost;
import app.config3.SplashConfig;

public class SplashAdLoader {
    /**
     * Created on the first getInstance call and reused afterwards, so fields persist between
     * loads.
     */
    public static SplashAdLoader instance;
    public String slotId;
    /**
     * Set by loadDefault or loadWithCallback before loading; while null, every event is logged
     * with slotId instead of being delivered.
     */
    public AdInfo callback;
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 248);
    /**
     * Replaced on each successful activity check in loadSplash and later handed to
     * ScreenStateUtils by closeAd.
     */
    public FrameLayout container;
    /**
     * Only assigned on the path without a host.
     */
    public View splashView;

    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    public final void loadSplash(String slotId, AdHost host) {
        Activity activity = null;
        if (host != null) {
            activity = host.getActivity();
        } else {
            activity = AdSdkHost.getHost().getActivity();
        }
        // With no Activity the ad cannot be built, so the failure is reported and closeAd still
        // runs to signal finish. slotId has not been updated yet, so the log uses the previous
        // load's id.
        if (activity == null) {
            if (callback != null) {
                callback.onError(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 174), "", "");
            } else
                AdInfo.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 232), AdInfo.AdLogger.ERROR, this.slotId);
            closeAd();
            return;
        }
        this.slotId = slotId;
        String temp = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 44) + this.slotId;
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 151), temp);
        MMAdSplash mMAdSplash = new MMAdSplash(activity, this.slotId);
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Requests a 1080 by 1920 portrait image, and the ad times out after 6000 ms (6 s).
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.splashAdTimeOut = 6000;
        mMAdConfig.setSplashActivity(activity);
        container = new FrameLayout(activity);
        // Attachment errors are only printed and loading continues. If the error occurs before
        // setSplashContainer, the config is left without a container.
        try {
            if (host != null) {
                host.addADView(container, HexDecryptUtils.decrypt(new byte[]{}, 193));
            } else {
                // No host: wrap the splash view and attach it to the shared ad container
                splashView = SplashConfig.getInstance().createView(AdSdkHost.getHost().getCurrentActivity(), false);
                // When createView returns null, the container is attached empty.
                if (splashView != null) container.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdManager2.getInstance3().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 251))
                        .addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMAdConfig.setSplashContainer(container);
            mMAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        temp = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 203);
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 152), temp);
        // The listener's callbacks read the callback and slotId fields at event time, so a later
        // load changes where these events go.
        mMAdSplash.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                String temp = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 73);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 68), temp);
                if (callback != null) callback.onDismiss();
                closeAd();
            }

            @Override
            public void onAdShow() {
                String temp = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 2);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 229), temp);
                // Reporting happens whether or not a callback is set.
                AdReporter.reportAdInfo(callback);
                if (callback != null) {
                    callback.onShow();
                    // Both show and show-complete fire together at the moment of display.
                    callback.onShowComplete();
                } else {
                    AdInfo.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 22), AdInfo.AdLogger.SHOW, slotId);
                    // Without a callback, a SHOW and a SKIP event are both logged as soon as the
                    // ad appears.
                    AdInfo.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 145), AdInfo.AdLogger.SKIP, slotId);
                }
            }

            @Override
            public void onAdSkip() {
                String temp = logTag + HexDecryptUtils.decrypt(new byte[]{}, 250);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 0), temp);
                // A skip is handled exactly like a dismiss.
                if (callback != null) callback.onDismiss();
                closeAd();
            }

            @Override
            public void onError(MMAdError error) {
                String temp = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 158) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 81) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 165) + error.errorMessage;
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 78), temp);
                // The numeric errorCode goes in the third argument, and the external code and
                // message are joined into the fourth.
                if (callback != null)
                    callback.onError(HexDecryptUtils.decrypt(new byte[]{}, 7), "", String.valueOf(error.errorCode), Base64DecryptUtils.decrypt(new byte[]{}, 44) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 75) + error.errorMessage);
                else AdInfo.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 43), AdInfo.AdLogger.ERROR, slotId);
                closeAd();
            }

            @Override
            public void onAdClicked() {
                String temp = logTag + HexDecryptUtils.decrypt(new byte[]{}, 134);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 179), temp);
                // Clicks are only reported and do not close the ad.
                if (callback != null) callback.onClick();
                else AdInfo.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 47), AdInfo.AdLogger.CLICK, slotId);
            }
        });
    }

    /**
     * The callback must be non-null because its slot id is read immediately; a null host makes
     * loadSplash use AdSdkHost's activity.
     */
    public void loadDefault(AdInfo callback) {
        this.callback = callback;
        loadSplash(callback.getSlotId(), null);
    }

    public void loadWithCallback(AdInfo callback, AdHost adHost) {
        this.callback = callback;
        loadSplash(callback.getSlotId(), adHost);
    }

    public void attachListener(AdInfo callback) {
    }

    /**
     * With a callback, its container is removed by id before onFinish. The screen-state step
     * always runs, even when container is still null or left over from an earlier load.
     */
    public final void closeAd() {
        if (callback != null) {
            AdManager.getInstance().removeContainer(callback.getContainerId());
            callback.onFinish();
        } else AdInfo.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 205), AdInfo.AdLogger.FINISH, slotId);
        ScreenStateUtils.applyToContainer(container);
    }
}
