/* Stand-in for the mediation ad SDK's loaded full-screen interstitial (outside code, not served): shows over the activity. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdSdk;

public class MMFullScreenInterstitialAd {
    public final String slotId;
    public FullScreenInterstitialAdInteractionListener listener;
    public boolean destroyed;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    public MMFullScreenInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed || activity == null) {
            listener.onAdRenderFail(this, -1, slotId);
            return;
        }
        MMAdSdk.show(null, null, activity, slotId, () -> listener.onAdClicked(this),
                () -> listener.onAdClosed(this), () -> listener.onAdVideoComplete(this));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        destroyed = true;
    }
}
