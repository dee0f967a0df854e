/* Stand-in for the mediation ad SDK's loaded banner (outside code, not served): the ad SDK's BannerAd shows it in the
 * banner container of the config's activity. */
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMBannerAd {
    public final MMAdConfig config;
    public final String slotId;
    public final BannerAd ad;

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);

        void onAdShow();
    }

    public MMBannerAd(MMAdConfig config, String slotId, BannerAd ad) {
        this.config = config;
        this.slotId = slotId;
        this.ad = ad;
    }

    public void show(final AdBannerActionListener listener) {
        ad.showAd(config.activity, config.container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                MMAdSdk.track("click", slotId);
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                MMAdSdk.track("show", slotId);
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                MMAdSdk.track("close", slotId);
                listener.onAdDismissed();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                listener.onAdRenderFail(errorCode, errorMsg);
            }
        });
    }
}
