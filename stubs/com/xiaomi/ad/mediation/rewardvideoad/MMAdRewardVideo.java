/* Stand-in for the mediation ad SDK's reward-video loader (outside code, not served). */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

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

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdSdk.track("load", slotId);
        if (MMAdSdk.loadError != null) {
            listener.onRewardVideoAdLoadError(MMAdSdk.loadError);
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config, slotId));
        }
    }
}
