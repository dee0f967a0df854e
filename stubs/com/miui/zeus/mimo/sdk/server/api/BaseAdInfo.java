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

    // Format members: the server's JSON gives them under these names (Gson).
    public String title;
    public String summary;
    public String adMark;
    public String buttonName;
    public String bannerText;
    public String appName;
    public String templateAppName;
    public String appDeveloper;
    public String appVersion;
    public String appPermission;
    public String appPrivacy;
    public String h5Template;
    public String adPassBack;
    public String videoUrl;
    public int adStyle;
    public int targetType;
    public boolean useAppElements;
    public boolean useMsaDiskLruCache;
    public boolean rewardAutoSkip;
    public Integer skipMode;
    public long refreshInterval;
    public int circulationMaxTime;
    public java.util.List<String> imgUrls;
    public java.util.List<String> appScreenshotUrls;
    public com.google.gson.JsonArray dspWeight;
    public java.util.List<String> viewMonitorUrls;
    public java.util.List<String> clickMonitorUrls;
    public java.util.List<String> playMonitorUrls;
    public java.util.List<String> stopMonitorUrls;
    public java.util.List<String> finishMonitorUrls;
    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public java.util.Map<String, String> appScreenshotsLocalPath;

    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getAdMark() { return adMark; }
    public CharSequence getAdMarkSpannable() { return adMark == null ? "" : new android.text.SpannableString(adMark); }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return bannerText; }
    public String getAppName() { return appName; }
    public String getTemplateAppName() { return templateAppName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPermission() { return appPermission; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getH5Template() { return h5Template; }
    public String getAdPassBack() { return adPassBack; }
    public String getVideoUrl() { return videoUrl; }
    public boolean isVideoAd() { return videoUrl != null && !videoUrl.isEmpty(); }
    public int getAdStyle() { return adStyle; }
    public int getTargetType() { return targetType; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean isUseMsaDiskLruCache() { return useMsaDiskLruCache; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long interval) { refreshInterval = interval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int times) { circulationMaxTime = times; }
    public java.util.List<String> getImageList() { return imgUrls; }
    public String getAssetImageUrl() { return imgUrls == null || imgUrls.isEmpty() ? null : imgUrls.get(0); }
    public java.util.List<String> getAppScreenshotUrls() { return appScreenshotUrls == null ? new java.util.ArrayList<String>() : appScreenshotUrls; }
    public java.util.List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public java.util.List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public java.util.List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public java.util.List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public java.util.List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public void setAppScreenshotsLocalPath(java.util.Map<String, String> paths) { appScreenshotsLocalPath = paths; }

    /** The activity an ad is shown on (the download-start activity of the popup). */
    public void setLaunchActivity(android.app.Activity activity) {
        launchActivity = activity == null ? null : activity.getClass().getName();
    }

    public org.json.JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new org.json.JSONArray(dspWeight.toString());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** The skip mode the ad carries, else the given default. */
    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode == null ? defaultMode : info.skipMode;
    }

    /** Skip shows when forced, or once the video ran skipAfter seconds and is at least minLength seconds long. */
    public boolean isShowSkipButton(long positionMs, long durationMs, long skipAfterSec, long minLengthSec, boolean force) {
        return force || (durationMs >= minLengthSec * 1000 && positionMs >= skipAfterSec * 1000);
    }

    public boolean isShowSkipButton(long positionMs, long durationMs, int skipAfterSec, boolean force) {
        return isShowSkipButton(positionMs, durationMs, skipAfterSec, 0, force);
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

    // Click and install members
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
