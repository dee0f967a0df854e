/*
 * Stand-in for the ad plug-in core: one parsed ad (a plain data holder) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.ad.AdType;

public class AdItem {
    public String posId, id, styleKey, actionReportUrl, showReportUrl, reportUrl, appId, mappingScope, extraJson, storeKey;
    public int expireMinutes, creativeType, actionType, productType, width, height, strategy;
    public boolean reportEnabled, startTimeSet, appAd, video;
    public long startTime;
    public AdType adType = AdType.SPLASH;
    public AdRule rule;
    public AdInfo adInfo;
    public ApkInfo appInfo = new ApkInfo();
    public PositionInfo positionInfo = new PositionInfo();

    public String getPosId() { return posId; }
    public String getId() { return id; }
    public String getStyleKey() { return styleKey; }
    public String getActionReportUrl() { return actionReportUrl; }
    public String getShowReportUrl() { return showReportUrl; }
    public String getReportUrl() { return reportUrl; }
    public String getAppId() { return appId; }
    public String getMappingScope() { return mappingScope; }
    public String getExtraJson() { return extraJson; }
    public String getStoreKey() { return storeKey; }
    public int getExpireMinutes() { return expireMinutes; }
    public int getCreativeType() { return creativeType; }
    public int getActionType() { return actionType; }
    public int getProductType() { return productType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isReportEnabled() { return reportEnabled; }
    public boolean hasStartTime() { return startTimeSet; }
    public boolean isAppAd() { return appAd; }
    public boolean hasVideo() { return video; }
    public long getStartTime() { return startTime; }
    public AdType getAdType() { return adType; }
    public AdRule getRule() { return rule; }
    public AdInfo getAdInfo() { return adInfo; }
    public ApkInfo getAppInfo() { return appInfo; }
    public PositionInfo getPositionInfo() { return positionInfo; }
    public void setStrategy(int strategy) { this.strategy = strategy; }

    public static class PositionInfo {
        public int type;
    }
}
