/*
 * A public template ad facade. Each instance owns one TemplateAdLoader and forwards load, show and
 * destroy to it, along with the listener interfaces callers implement.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.template.loader.TemplateAdLoader;

/**
 * Template (HTML) ad: hands each call to the template implementation.
 */
public class TemplateAd {
    /**
     * A new loader is created for each TemplateAd object.
     */
    private final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String posId, TemplateAdLoadListener listener) {
        loader.load(posId, listener);
    }

    /**
     * Call after onAdLoaded has fired; the ad renders into the given container.
     */
    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
