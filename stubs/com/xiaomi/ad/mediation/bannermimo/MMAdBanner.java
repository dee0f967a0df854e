/* Stand-in for the mediation ad SDK's banner loader (outside code, not served). */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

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

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdSdk.track("load", slotId);
        if (MMAdSdk.loadError != null) {
            listener.onBannerAdLoadError(MMAdSdk.loadError);
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, slotId)));
        }
    }
}
