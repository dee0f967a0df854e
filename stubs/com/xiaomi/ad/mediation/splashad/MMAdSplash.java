/* Stand-in for the mediation ad SDK's splash (outside code, not served): the ad SDK's SplashAd loads and shows it in
 * the splash container, or without one in a layer over the splash activity, removed when dismissed or failed. A
 * render failure reaches the entry listener first as a load failure with its code, which is the error passed on;
 * the entry has no skip callback (its dismissal covers it). */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMAdSplash {
    public final String slotId;

    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdClicked();
    }

    public MMAdSplash(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdSdk.track("load", slotId);
        final ViewGroup layer = config.container != null ? null : new FrameLayout(config.activity);
        if (layer != null) {
            config.activity.addContentView(layer, new ViewGroup.LayoutParams(-1, -1));
        }
        new SplashAd().loadAndShow(layer != null ? layer : config.container, slotId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
                MMAdSdk.track("show", slotId);
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                MMAdSdk.track("click", slotId);
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                MMAdSdk.track("close", slotId);
                removeLayer(layer);
                listener.onAdDismissed();
            }

            @Override
            public void onAdRenderFailed() {
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                removeLayer(layer);
                listener.onError(MMAdSdk.error(errorCode, errorMsg));
            }
        });
    }

    static void removeLayer(ViewGroup layer) {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
