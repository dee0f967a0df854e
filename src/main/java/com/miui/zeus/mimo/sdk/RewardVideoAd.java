/*
 * A public reward video ad facade. Each instance owns one RewardVideoAdController and forwards
 * load, show and destroy to it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ad.reward.cache.RewardVideoAdController;

/**
 * Reward video ad: hands each call to the reward implementation.
 */
public class RewardVideoAd {
    /**
     * A new controller is created for each RewardVideoAd object.
     */
    private final RewardVideoAdController controller = new RewardVideoAdController();

    public void loadAd(String posId, RewardVideoLoadListener listener) {
        controller.loadAd(posId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        controller.showAd(activity, listener);
    }

    /**
     * Destroy maps to the controller's cancelAd.
     */
    public void destroy() {
        controller.cancelAd();
    }

    /**
     * The request succeeds before the load does; a failure carries a code and message.
     */
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /** Passed on to the reward page. */
    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdDismissed();
    }
}
