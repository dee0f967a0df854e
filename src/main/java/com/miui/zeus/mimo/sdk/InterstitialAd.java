/*
 * A public interstitial ad facade. Each instance owns one AdLoadCallbacks loader and forwards
 * load, show and destroy to it, along with the listener interfaces callers implement.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ads.interstitial.loader.AdLoadCallbacks;

/**
 * Interstitial ad: hands each call to the interstitial implementation.
 */
public class InterstitialAd {
    /**
     * A new loader is created for each InterstitialAd object.
     */
    private final AdLoadCallbacks loader = new AdLoadCallbacks();

    public void loadAd(String posId, InterstitialAdLoadListener listener) {
        loader.loadAd(posId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    /**
     * The request succeeds before the load does; a failure carries a code and message.
     */
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /** Passed on to the interstitial page. */
    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClosed();
    }
}
