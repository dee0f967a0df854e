// Stands in for the ad SDK's reward template kinds (com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType); an ad's
// template type names its constant.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_1, TEMPLATE_1_HORIZONTAL, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType t : values()) {
            if (t.name().equals(adInfo.getTemplateType())) return t;
        }
        return null;
    }

    /** The app-screenshot templates (6) show the app icon too. */
    public boolean isNeedDownloadAppIconResource() {
        return this == TEMPLATE_6 || this == TEMPLATE_6_HORIZONTAL;
    }
}
