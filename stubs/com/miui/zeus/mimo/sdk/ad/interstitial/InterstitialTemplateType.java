// Stands in for the ad SDK's interstitial template kinds
// (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType); an ad's template type names its constant.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL, TEMPLATE_GH,
    TEMPLATE_DEFAULT_GH;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType t : values()) {
            if (t.name().equals(adInfo.getTemplateType())) return t;
        }
        return null;
    }

    /** The icon shows on every template but the blurred-video (GH) ones. */
    public boolean isNeedDownloadAppIconResource() {
        return this != TEMPLATE_GH && this != TEMPLATE_DEFAULT_GH;
    }
}
