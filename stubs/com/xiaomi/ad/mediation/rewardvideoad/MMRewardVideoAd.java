/* Stand-in for the mediation ad SDK's loaded reward video (outside code, not served): the ad SDK's RewardVideoAd shows
 * its page. The entry listener offers only present and dismissed: the page's dismissal (the end of the video) is passed
 * on as the reward the config asked for, then the close. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMRewardVideoAd {
    public final MMAdConfig config;
    public final String slotId;
    public final RewardVideoAd ad;
    public RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }

    public MMRewardVideoAd(MMAdConfig config, String slotId, RewardVideoAd ad) {
        this.config = config;
        this.slotId = slotId;
        this.ad = ad;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ad.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                MMAdSdk.track("show", slotId);
                listener.onAdShown(MMRewardVideoAd.this);
            }

            @Override
            public void onAdDismissed() {
                MMAdSdk.track("reward", slotId);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
                MMAdSdk.track("close", slotId);
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    public void destroy() {
        ad.destroy();
    }
}
