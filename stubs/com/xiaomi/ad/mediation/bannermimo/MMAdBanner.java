/* Stand-in for the mediation ad SDK's banner loader (outside code, not served): hands the load to the ad SDK's BannerAd. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public final String slotId;

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }

    public MMAdBanner(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MMAdSdk.track("load", slotId);
        final BannerAd ad = new BannerAd();
        ad.loadAd(slotId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, slotId, ad)));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onBannerAdLoadError(MMAdSdk.error(errorCode, errorMsg));
            }
        });
    }
}
