/*
 * A public splash ad facade. One call both loads the ad and shows it in the given container;
 * destroy releases the loader.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.render.SplashAdLoader;

/**
 * Splash ad: hands each call to the splash implementation.
 */
public class SplashAd {
    private final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String posId, SplashAdListener listener) {
        // The container comes first here, while the loader's loadAd takes the same arguments in
        // the same order.
        loader.loadAd(container, posId, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    /**
     * Load, show, click and dismiss callbacks, plus render and load failures.
     */
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }
}
