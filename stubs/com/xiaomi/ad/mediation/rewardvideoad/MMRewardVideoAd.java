/* Stand-in for the mediation ad SDK's loaded reward video (outside code, not served): shows over the activity. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMRewardVideoAd {
    public final MMAdConfig config;
    public final String slotId;
    public RewardVideoAdInteractionListener listener;
    public boolean destroyed;

    public interface RewardVideoAdInteractionListener {
        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }

    public MMRewardVideoAd(MMAdConfig config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed || activity == null) {
            listener.onAdError(this, new MMAdError(-1, "", slotId));
            return;
        }
        MMAdSdk.show(null, null, activity, slotId, () -> listener.onAdClicked(this), () -> listener.onAdClosed(this),
                () -> listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount)));
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
