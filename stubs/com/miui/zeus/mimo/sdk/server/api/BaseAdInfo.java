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
}
