/*
 * Routes reward video load, play and destroy to the SplashAdLoader singleton. close notifies the
 * AdInfo and evicts it from AdManager by cache key, and notifyShown marks it ready.
 */
package ad.template.container;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;

public class RewardVideoFacade {
    public boolean isEnabled(String... args) {
        return true;
    }

    public void load(AdInfo adInfo) {
        SplashAdLoader.getInstance().loadDefault(adInfo);
    }

    public void play(AdInfo adInfo, AdHost adHost) {
        SplashAdLoader.getInstance().loadWithCallback(adInfo, adHost);
    }

    public void destroy(AdInfo adInfo) {
        // The adInfo is ignored, and whatever ad the loader currently holds is closed.
        SplashAdLoader.getInstance().closeAd();
    }

    public void close(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.onClosed();
            AdManager.getInstance().remove(adInfo.getCacheKey());
        }
    }

    public void notifyShown(AdInfo adInfo) {
        adInfo.markReady();
    }

    public void clear() {
        // Only the loader's callback is cleared.
        SplashAdLoader.getInstance().callback = null;
    }
}
