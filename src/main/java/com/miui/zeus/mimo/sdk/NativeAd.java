/*
 * A public native ad facade. Each instance owns one NativeAdLoader and forwards load, view
 * registration and destroy to it.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import nativead.impl.NativeAdLoader;

/**
 * Native ad: hands each call to the native implementation.
 */
public class NativeAd {
    /**
     * A new loader is created for each NativeAd object.
     */
    private final NativeAdLoader loader = new NativeAdLoader();

    public void load(String posId, NativeAdLoadListener listener) {
        loader.loadAd(posId, listener);
    }

    /**
     * Binds click and show callbacks to the caller's own view.
     */
    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.bindInteraction(view, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    /**
     * Success delivers the loaded ad data for the caller to render itself.
     */
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
