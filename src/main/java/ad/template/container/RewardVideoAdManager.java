/*
 * Loads, shows and tears down reward video ads through the mediation SDK, keeping each loaded ad
 * in a map keyed by the AdInfo id. loadAd builds an orientation-sized config and stores the ad
 * when the asynchronous load succeeds. showAd looks the ad up, attaches an interaction listener
 * and plays it. The close callback then runs closeAd, which reports reward or failure from the
 * shared rewarded flag and drops the map entry. A show only finds an ad after loadAd has succeeded
 * for the same id, and overlapping shows would share the one rewarded flag.
 */
package ad.template.container;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.report.AdReporter;
import app.util.AppLog;
import app.config3.SplashConfig;
import app.startup2.AdSdkHost;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    /**
     * Entries are added in the load callback. destroyAd stores null in place of removing the
     * entry, and showAd treats that null the same as an id that was never loaded.
     */
    public HashMap<Integer, MMRewardVideoAd> rewardVideoAds = new HashMap<>();
    /**
     * Cleared when a show starts and set by the completion or reward callback. closeAd reads it to
     * choose between markRewarded and a failure report.
     */
    public boolean rewarded;
    public String tag = Base64DecryptUtils.decrypt(new byte[]{}, 249);

    public void loadAd(AdInfo adInfo) {
        // Loading resolves its activity through getActivity, while showAd uses getCurrentActivity.
        // With no activity, loading stops and a failure is reported.
        Activity currentActivity = AdSdkHost.getHost().getActivity();
        if (currentActivity == null) {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 44), this.tag + Base64DecryptUtils.decrypt(new byte[]{}, 156));
            adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 170), "", "");
            return;
        }
        // The SDK loader is built with the application context and the ad's slot id.
        MMAdRewardVideo mMAdRewardVideo = new MMAdRewardVideo(currentActivity.getApplication(), adInfo.getSlotId());
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 51), this.tag + Base64DecryptUtils.decrypt(new byte[]{}, 163));
        final MMAdConfig mMAdConfig = new MMAdConfig();
        // Both orientation branches below overwrite these image sizes.
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.rewardCount = 5;
        mMAdConfig.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 167);
        mMAdConfig.userId = Base64DecryptUtils.decrypt(new byte[]{}, 173);
        // orientation 0 selects the horizontal video layout
        boolean horizontal = SplashConfig.getInstance().getOrientation() == 0;

        // For example, an orientation of 0 gives 1920x1080 image and view sizes. Any other value
        // gives 1080x1920.
        if (horizontal) {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.viewWidth = 1920;
            mMAdConfig.viewHeight = 1080;
        } else {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
        }
        // The SDK hosts the video playback in this activity.
        mMAdConfig.setRewardVideoActivity(currentActivity);
        // The result arrives later through this listener, so loadAd returns before the ad is
        // ready.
        mMAdRewardVideo.load(mMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoadError(MMAdError mMAdError) {
                AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 63), tag + Base64DecryptUtils.decrypt(new byte[]{}, 110) + mMAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 94) +
                        mMAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 104) + mMAdError.errorMessage);
                // The error code goes in as a string, and the external code and message are joined
                // into the last argument.
                adInfo.reportLoadFailure(HexDecryptUtils.decrypt(new byte[]{}, 246), "", mMAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 167) +
                        mMAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 130) + mMAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mMRewardVideoAd) {
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 157), tag + Base64DecryptUtils.decrypt(new byte[]{}, 0));
                // The ad is stored before readiness is signalled, so a show started from markReady
                // can find it.
                rewardVideoAds.put(adInfo.getId(), mMRewardVideoAd);
                adInfo.reportLoaded();
                adInfo.markReady();
            }
        });
    }

    /**
     * Any arguments are ignored, and the result is always true.
     */
    public boolean isEnabled(String... strArr) {
        return true;
    }

    /**
     * The map slot is set to null before destroy runs. An id with no ad does nothing, and
     * exceptions are swallowed.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMRewardVideoAd mMRewardVideoAd = this.rewardVideoAds.get(id);
            if (mMRewardVideoAd != null) {
                this.rewardVideoAds.put(id, null);
                mMRewardVideoAd.destroy();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A null adInfo makes this a no-op. Otherwise the reward outcome is reported, onClosed is
     * called, and the ad's entry is removed.
     */
    public void closeAd(AdInfo adInfo) {
        if (adInfo != null) {
            if (this.rewarded) {
                adInfo.markRewarded();
            } else {
                adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 134), "", "");
            }
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 150), this.tag + HexDecryptUtils.decrypt(new byte[]{}, 40) + this.rewarded);
            adInfo.onClosed();
            if (this.rewardVideoAds != null && this.rewardVideoAds.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = this.rewardVideoAds.entrySet().iterator();
                while (it.hasNext()) {
                    // Removal goes through the iterator so the map can change during the loop. For
                    // example, with entries for ids 3 and 7 and adInfo id 7, only the entry for 3
                    // remains.
                    if (it.next().getKey().intValue() == adInfo.getId()) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void showAd(AdInfo adInfo, AdHost adHost) {
        // The lookup happens before the activity check, so a missing activity is reported even
        // when an ad is stored.
        MMRewardVideoAd mMRewardVideoAd = this.rewardVideoAds.get(adInfo.getId());
        Activity currentActivity = AdSdkHost.getHost().getCurrentActivity();
        if (currentActivity == null) {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 238), this.tag + HexDecryptUtils.decrypt(new byte[]{}, 53));
            adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 133), "", "");
            return;
        }
        if (mMRewardVideoAd != null) {
            // The flag is reset before playback so a reward from an earlier show cannot carry into
            // this one.
            this.rewarded = false;
            mMRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdError(MMRewardVideoAd mMRewardVideoAd, MMAdError mMAdError) {
                    AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 202), tag + HexDecryptUtils.decrypt(new byte[]{}, 53) + mMAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 53) + mMAdError.externalErrorCode
                            + Base64DecryptUtils.decrypt(new byte[]{}, 135) + mMAdError.errorMessage);
                    adInfo.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 152), "", mMAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 149) + mMAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 91) + mMAdError.errorMessage);
                }

                @Override
                public void onAdShown(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 165), tag + Base64DecryptUtils.decrypt(new byte[]{}, 232));
                    adInfo.reportShown();
                    AdReporter.reportAdInfo(adInfo);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 180), tag + Base64DecryptUtils.decrypt(new byte[]{}, 152));
                    // Finishing the video counts as rewarded, even if onAdReward never fires.
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 83), tag + Base64DecryptUtils.decrypt(new byte[]{}, 100));
                    adInfo.reportClick();
                }

                @Override
                public void onAdReward(MMRewardVideoAd mMRewardVideoAd, MMAdReward mMAdReward) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 105), tag + HexDecryptUtils.decrypt(new byte[]{}, 234));
                    // Either this callback or video completion is enough for closeAd to mark the
                    // reward.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mMRewardVideoAd) {
                    // A skip only logs. If neither completion nor reward fired, rewarded stays
                    // false and closeAd reports a failure.
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 37), tag + Base64DecryptUtils.decrypt(new byte[]{}, 0));
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 44), tag + Base64DecryptUtils.decrypt(new byte[]{}, 233));
                    // Closing runs closeAd, which reads rewarded and drops this ad's map entry.
                    closeAd(adInfo);
                }
            });
            mMRewardVideoAd.showAd(currentActivity);
            // This return keeps a successful show from reaching the not-loaded failure report
            // below.
            return;
        }
        // This is reached when the id has no entry or holds the null left by destroyAd.
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 80), this.tag + HexDecryptUtils.decrypt(new byte[]{}, 57));
        adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 12), "", "");
    }

    /**
     * References are dropped without calling destroy on the stored ads, unlike destroyAd.
     */
    public void clear() {
        rewardVideoAds.clear();
        rewarded = false;
    }
}
