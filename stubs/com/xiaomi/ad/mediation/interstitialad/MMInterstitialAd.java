/* Stand-in for the mediation ad SDK's interstitial (outside code, not served): only its release is called. */
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
