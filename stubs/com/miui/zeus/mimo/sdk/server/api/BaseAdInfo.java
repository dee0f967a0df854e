// Stands in for the ad SDK's ad data (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): members as called.
package com.miui.zeus.mimo.sdk.server.api;

public class BaseAdInfo {
    public String templateType;
    public long id;
    public String packageName;
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public boolean popupActivate;
    public long downloadStartTime;
    public String launchActivity;
    public Parameters parameters;
    public java.util.List<String> assetUrls;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    /** The activity the download started from. */
    public String getDownloadStartActivityClassName() {
        return launchActivity;
    }

    public String getFirstAssetUrl() {
        return assetUrls == null || assetUrls.isEmpty() ? "" : assetUrls.get(0);
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getTemplateType() {
        return templateType;
    }

    // Click and install members (issue 8)
    public String actionUrl;
    public String floatCardData;
    public String jumpTargetType;
    public String landingPageUrl;
    public boolean appDownloadAd;
    public boolean aa;
    public java.util.Map<String, String> clickEventTypes;
    public transient com.miui.zeus.mimo.sdk.click.ClickEventType clickEventType;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    /** Whether the app opens by itself once installed. */
    public boolean isAA() {
        return aa;
    }

    public void setClickEventType(com.miui.zeus.mimo.sdk.click.ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public BaseAdInfo cloneByJson() {
        com.google.gson.Gson gson = com.miui.zeus.mimo.sdk.utils.GsonHolder.b();
        return gson.fromJson(gson.toJson(this), getClass());
    }
}
