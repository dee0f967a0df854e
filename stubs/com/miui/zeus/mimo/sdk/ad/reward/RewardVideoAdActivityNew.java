// Stands in for the ad SDK's template reward video page (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew):
// the same plain page.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
