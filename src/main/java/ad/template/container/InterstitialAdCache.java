/*
 * Holds interstitial ads in a SparseArray keyed by AdInfo id, and tears them down one at a time or
 * all together.
 */
package ad.template.container;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.adapter.base.AdInfo;

public class InterstitialAdCache {
    public SparseArray<MMInterstitialAd> interstitialAds;

    public InterstitialAdCache() {
        this.interstitialAds = new SparseArray<>();
    }

    /**
     * The entry is removed before onDestroy runs, and any exception, such as from an id with no
     * stored ad, ends in the empty catch.
     */
    public void destroy(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMInterstitialAd mmInterstitialAd = this.interstitialAds.get(id);
            this.interstitialAds.remove(id);
            mmInterstitialAd.onDestroy();
        } catch (Exception ignored) {

        }
    }

    public boolean isEnabled(String... args) {
        return true;
    }

    public void clearCache() {
        // Each ad is destroyed before the array is emptied.
        for (int i = 0; i < interstitialAds.size(); i++) {
            interstitialAds.valueAt(i).onDestroy();
        }
        interstitialAds.clear();
    }
}
