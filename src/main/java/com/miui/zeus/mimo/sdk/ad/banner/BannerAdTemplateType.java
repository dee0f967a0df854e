/*
 * Chooses a banner layout from an ad's template type string. typeOf scans each constant's list of
 * supported type names and returns the constant that matches. That constant then supplies the
 * layout resource id, whether the five-elements text has a shadow layer, and the text color. Each
 * constant has two layouts, chosen by whether a remark is shown.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public enum BannerAdTemplateType {
    TEMPLATE_1 {
        @Override
        public int getLayoutId(boolean isShowRemark) {
            return isShowRemark ? ResourceIds.getResourceIdH("mimo_banner_template_1") : ResourceIds.getResourceIdH("mimo_banner_template_1_default");
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Each base name gets the suffix "1", so this list is [bannerB1], and typeOf must see
            // exactly that string to pick this template.
            String[] adTypes = new String[] {"bannerB"};

            List<String> supportTypes = new ArrayList<>();
            for (int i = 0; i < adTypes.length; i++) {
                supportTypes.add(adTypes[i] + "1");
            }
            return supportTypes;
        }

        @Override
        public boolean isFiveElementsHasShadowLayer() {
            return true;
        }

        @Override
        public int getFiveElementsTextColor() {
            return Color.parseColor("");
        }
    },

    TEMPLATE_2 {
        @Override
        public int getLayoutId(boolean isShowRemark) {
            return isShowRemark ? ResourceIds.getResourceIdH("mimo_banner_template_2") : ResourceIds.getResourceIdH("mimo_banner_template_2_default");
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // After the suffix loop this yields bannerA1, bannerC1, bannerD1 and bannerE1.
            String[] adTypes = new String[] {"bannerA", "bannerC", "bannerD", "bannerE"};

            List<String> supportTypes = new ArrayList<>();
            for (int i = 0; i < adTypes.length; i++) {
                supportTypes.add(adTypes[i] + "1");
            }
            return supportTypes;
        }

        @Override
        public int getFiveElementsTextColor() {
            return Color.parseColor("");
        }
    };

    /**
     * A null or empty template type, or one that no list matches, falls back to TEMPLATE_1. For
     * example, "bannerC1" returns TEMPLATE_2, while "bannerC" returns TEMPLATE_1. The lists are
     * rebuilt on every call.
     */
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return TEMPLATE_1;
        }
        for (BannerAdTemplateType type : values()) {
            for (String supportType : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportType, templateType)) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }

    public abstract int getLayoutId(boolean isShowRemark);

    public abstract List<String> getSupportTemplateTypes();

    /**
     * Only TEMPLATE_1 overrides this to return true.
     */
    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }

    public abstract int getFiveElementsTextColor();
}
