/* Stand-in for the mediation ad SDK's loaded banner (outside code, not served): shows in the banner container. */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMBannerAd {
    public final MMAdConfig config;
    public final String slotId;

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);

        void onAdShow();
    }

    public MMBannerAd(MMAdConfig config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(-1, slotId);
            return;
        }
        MMAdSdk.show(null, config.container, null, slotId, listener::onAdClicked, listener::onAdDismissed, null);
        listener.onAdShow();
    }
}
