/*
 * Reuses FeedAdManager's request, show and close paths; removeAd drops the item's native data by
 * its id.
 */
package ad.template.container;

import ad.adapter.base.AdInfo;

/**
 * Template ads: native data shown by the template views, the same verbs as feed ads.
 */
public class AdTemplateController extends FeedAdManager {

    public void removeAllAds() {
        clearAds();
    }

    public void removeAd(AdInfo item) {
        releaseAdSlot(item);
    }
}
