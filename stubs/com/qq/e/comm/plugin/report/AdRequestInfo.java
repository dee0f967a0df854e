/*
 * Stand-in for the ad plug-in core: the ad request data attached to a report (outside code that can't be had).
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class AdRequestInfo {
    public String posId;
    public AdType adType;
    public String adId;
    public JSONObject adData;

    public static AdRequestInfo from(AdItem item) {
        AdRequestInfo info = new AdRequestInfo();
        if (item != null) {
            info.posId = item.getPosId();
            info.adType = item.getAdType();
            info.adId = item.getId();
        }
        return info;
    }

    public AdRequestInfo setPosId(String posId) { this.posId = posId; return this; }
    public void setAdType(AdType adType) { this.adType = adType; }
    public void setAdId(String adId) { this.adId = adId; }
    public void setAdData(JSONObject adData) { this.adData = adData; }
}
