/* Stand-in for the mediation ad SDK's splash (outside code, not served): loads and shows in the splash container. */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMAdSplash {
    public final Activity activity;
    public final String slotId;

    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdClicked();
    }

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdSdk.track("load", slotId);
        if (MMAdSdk.loadError != null) {
            listener.onError(MMAdSdk.loadError);
            return;
        }
        MMAdSdk.show(activity, config.container, config.container == null ? activity : null, slotId,
                listener::onAdClicked, listener::onAdDismissed, null);
        listener.onAdShow();
    }
}
