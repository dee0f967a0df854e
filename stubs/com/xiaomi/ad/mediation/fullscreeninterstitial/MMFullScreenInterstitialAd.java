/* Stand-in for the mediation ad SDK's loaded full-screen interstitial (outside code, not served): the ad SDK's
 * InterstitialAd shows it over the activity. Its page reports a tap on the ad as its close (the entry listener has no
 * click), so that close is passed on as a click and then a close. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMFullScreenInterstitialAd {
    public final String slotId;
    public final InterstitialAd ad;
    public FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    public MMFullScreenInterstitialAd(String slotId, InterstitialAd ad) {
        this.slotId = slotId;
        this.ad = ad;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ad.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                MMAdSdk.track("show", slotId);
                listener.onAdShown(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                MMAdSdk.track("click", slotId);
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
                MMAdSdk.track("close", slotId);
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
    }

    public void onDestroy() {
        ad.destroy();
    }
}
