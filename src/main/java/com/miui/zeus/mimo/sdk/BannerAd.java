/*
 * A public banner ad facade. Each instance owns one BannerAdController and passes load, show and
 * destroy straight to it. The file also declares the listener interfaces that callers implement.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ads.banner.BannerAdController;

/**
 * Banner ad: hands each call to the banner implementation.
 */
public class BannerAd {
    /**
     * A new controller is created for each BannerAd object, and none is shared between instances.
     */
    private final BannerAdController controller = new BannerAdController();

    public void loadAd(String posId, BannerLoadListener listener) {
        controller.loadBanner(posId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        controller.showBanner(activity, container, scale, listener);
    }

    public void destroy() {
        controller.destroy();
    }

    /**
     * Load outcome: success carries no data, and failure carries an error code and message.
     */
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /**
     * Callbacks for the shown banner's clicks, display, dismissal and rendering result.
     */
    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
