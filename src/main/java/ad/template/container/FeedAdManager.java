/*
 * Handles native ads with no network request: requesting wraps the item in an AdConfig2 and hands
 * it back at once. Showing, closing and releasing all go through the NativeDispatchProxy singleton
 * by the item's id.
 */
package ad.template.container;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.NativeDispatchProxy;
import ui.layout.builder.AdConfig2;

/**
 * Native (feed) ads: the item's data is the native data the views show; shown and closed through the native proxy.
 */
public class FeedAdManager {

    /**
     * The callback receives the config synchronously, before the item is marked loaded; with a
     * null callback the item is only marked.
     */
    public void requestAd(AdInfo item) {
        AdConfig2 config = new AdConfig2(item);
        if (item.callback != null) {
            item.callback.onSuccess(config);
        }
        item.markLoaded();
    }

    public void reloadFeedAd(AdInfo item) {
        requestAd(item);
    }

    public void showAd(AdInfo item, AdHost host) {
        // A false return means no native view could be dispatched; the failure is reported with an
        // empty message and the item's log prefix.
        if (!NativeDispatchProxy.getInstance().dispatchNativeAd(item, host)) {
            item.reportFailure("", item.getLogPrefix());
        }
    }

    public void closeAd(AdInfo item) {
        NativeDispatchProxy.getInstance().closeNativeAdById(item.getId());
    }

    public void releaseAdSlot(AdInfo item) {
        NativeDispatchProxy.getInstance().removeNativeData(item.getId());
    }

    public void clearAds() {
    }
}
