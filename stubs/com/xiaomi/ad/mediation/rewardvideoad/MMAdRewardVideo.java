/* Stand-in for the mediation ad SDK's reward-video loader (outside code, not served): hands the load to the ad SDK's
 * RewardVideoAd. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMAdRewardVideo {
    public final String slotId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        MMAdSdk.track("load", slotId);
        final RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd(slotId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config, slotId, ad));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onRewardVideoAdLoadError(MMAdSdk.error(errorCode, errorMsg));
            }
        });
    }
}
