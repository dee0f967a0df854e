/*
 * A public feed ad facade. Each instance owns one FeedAdLoader and forwards load, view access,
 * show and destroy to it. The file also declares the load and interaction listeners that callers
 * implement.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.feed.video.view.FeedAdLoader;

/**
 * Feed ad: hands each call to the feed implementation.
 */
public class FeedAd {
    /**
     * A new loader is created for each FeedAd object, and none is shared between instances.
     */
    private final FeedAdLoader loader = new FeedAdLoader();

    public void load(String posId, FeedLoadListener listener) {
        loader.loadAd(posId, listener);
    }

    public View getAdView() {
        return loader.getView();
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.render(activity, container, listener);
    }

    /**
     * Destroy maps to the loader's release.
     */
    public void destroy() {
        loader.release();
    }

    /**
     * Load progress: the request succeeds first, then resources are cached, or the load fails with
     * a code and message.
     */
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /**
     * Reports video playback state as well as show, click, close and render failure.
     */
    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
