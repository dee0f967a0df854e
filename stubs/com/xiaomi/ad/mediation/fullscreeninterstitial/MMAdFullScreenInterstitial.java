/* Stand-in for the mediation ad SDK's full-screen interstitial loader (outside code, not served): hands the load to the
 * ad SDK's InterstitialAd. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMAdFullScreenInterstitial {
    public final String slotId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        MMAdSdk.track("load", slotId);
        final InterstitialAd ad = new InterstitialAd();
        ad.loadAd(slotId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(slotId, ad));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onFullScreenInterstitialAdLoadError(MMAdSdk.error(errorCode, errorMsg));
            }
        });
    }
}
