/* Stand-in for the mediation ad SDK's full-screen interstitial loader (outside code, not served). */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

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

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        MMAdSdk.track("load", slotId);
        if (MMAdSdk.loadError != null) {
            listener.onFullScreenInterstitialAdLoadError(MMAdSdk.loadError);
        } else {
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(slotId));
        }
    }
}
